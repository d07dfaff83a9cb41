/*
 * Lists the POS status keys, each with an identical key and value string, and indexes every
 * constant by key in a static map so get can turn a key back into its constant.
 */
package web.amfscp.pos.history.enums;

import java.util.HashMap;
import java.util.Map;

public enum StatusPosEnum {

	
	STATUS25("menunggu-dokumen", "menunggu-dokumen"), 
	STATUS06("menunggu-konfirmasi", "menunggu-konfirmasi"),
	STATUS03("menunggu-data", "menunggu-data"),
	STATUS04("disetujui", "disetujui"),
	STATUS09("tidak-diproses", "tidak-diproses"),
	STATUS01("proses-internal", "proses-internal"),
	STATUS08("proses-jual-beli", "proses-jual-beli"),
	STATUS07("dalam-proses", "dalam-proses"),
	STATUSC("jual-beli-selesai", "jual-beli-selesai"),	
	A("terdaftar", "terdaftar"),
	B("selesai", "selesai"),
	C("dibatalkan", "dibatalkan"),
	D("ditolak", "ditolak"),
	E("menunggu-debet", "menunggu-debet");
	
	private String key;
	private String value;
	/**
	 * Filled once in the static block below; every key is distinct, so no entry overwrites
	 * another.
	 */
	private static final Map<String, StatusPosEnum> lookup = new HashMap<String, StatusPosEnum>();
	
	static {
        for (StatusPosEnum s : StatusPosEnum.values()) {
            lookup.put(s.getKey(), s);
        }
    }
	
	StatusPosEnum(String key, String value) {
		this.value = value;
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Looks the key up in the map, e.g. get("selesai") returns B, while an unknown key such as "x"
	 * returns null.
	 */
	public static StatusPosEnum get(final String id) {
		return lookup.get(id);
    }

}
