/*
 * Holds the shared string keys for JSON and storage, the database and preference names, and the
 * service endpoints. initBaseUrl takes a region code and sets both base URLs, and each getUrl
 * method appends a path to the current base, so those getters must be called after initBaseUrl.
 * The URL_ constants are set once during class initialization from whatever the bases held at that
 * moment, and later initBaseUrl calls do not change them.
 */
package com.elvano.gserver.utils;

public class Constant {

	/**
	 * 数据库
	 */
	public final static String DB_NAME = "gsdkv2_d";

	public static final String PRE_NAME = "gsdkv2_t";

	public static final String USER_ID = "userId";

	public static final String GAME_ID = "gameId";
	public static final String OP_ID = "opId";

	public static final String APP_ID = "appId";

	public static final String ROLE_ID = "roleId";
	public static final String SERVER_ID = "serverId";

	public static final String ROLE_NAME = "roleName";
	public static final String EXTEND = "extend";
	public static final String IS_MIX = "isMix";

	public static final String CREATE_TIME = "createTime";

	public static final String MODIFY_TIME = "modifyTime";
	public static final String LOGIN_TIME = "loginTime";

	public static final String GTADE = "grade";
	public static final String VIP_GRADE = "vipGrade";
	


	public static final String DATA = "data";

	public static final String SERVER_IDS = "serverIds";
	public static final String DEVICE_ID = "deviceId";
	public static final String PAGE_SIZE = "pageSize";
	public static final String PAGE_NO = "pageNo";

	public static final String COLUMNS = "columns";


	public static final String OPGAME_ID = "opgameId";
	public static final String URL_QUERY_SERVERS = getUrlQueryServers();
	public static final String URL_QUERY_RECO_SERVERS = getUrlQueryRecoServers();
	public static final String URL_QUERY_POINT_SERVERS = getUrlQueryPointServers();
	public static final String URL_DELETE_ROLE = getUrlDeleteRole();
	public static final String URL_QUERY_ROLES = getUrlQueryRoles();
	public static final String URL_UPDATE_ROLES = getUrlUpdateRoles();
	public static final String URL_UPDATE_TIME = getUrlUpdateTime();

	/**
	 * Region codes passed to initBaseUrl: "0" selects the test hosts, "2" and "3" the foreign
	 * hosts, and "1" falls to the default hosts.
	 */
	private static final String URL_TYPE_DEBUG = "0";
	private static final String URL_TYPE_CHINA = "1";
	private static final String URL_TYPE_FOREIGN = "2";
	private static final String URL_TYPE_FOREIGN_TW = "3";// 台湾地区

	private static String URL_TYPE;
	private static String BASE_ROLE_URL;
	private static String BASE_SERVER_URL;


	/**
	 * Returns a domain suffix chosen from the code saved by initBaseUrl; "1", "0", null and any
	 * unknown code all get the default suffix, because equals on a constant with a null argument
	 * is false.
	 */
	public static String getAppIdUrl() {
		String result;

		// Here "3" takes the foreign domain, matching the foreign hosts that initBaseUrl sets for
		// "3".
		if (URL_TYPE_CHINA.equals(URL_TYPE)) {
			result = ".gamecorp.example";
		} else if (URL_TYPE_FOREIGN.equals(URL_TYPE) || URL_TYPE_FOREIGN_TW.equals(URL_TYPE)) {
			result = ".globalgames.example";
		} else { // 默认
			result = ".gamecorp.example";
		}

		return result;
	}

	/**
	 * Until initBaseUrl runs, BASE_ROLE_URL is unset, and string concatenation then yields a URL
	 * starting with "null".
	 */
	public static String getUrlDeleteRole() {
		return BASE_ROLE_URL + "/deleteGameRole";
	}

	public static String getUrlDeleteRoleNew() {
		return BASE_ROLE_URL + "/v2/deleteGameRole";
	}

	public static String getUrlQueryPointServers() {
		return BASE_SERVER_URL + "/queryAppointServer";
	}

	public static String getUrlQueryRecoServers() {
		return BASE_SERVER_URL + "/queryRecoServerList";
	}

	public static String getUrlQueryRoles() {
		return BASE_ROLE_URL + "/queryGameRoleList";
	}

	public static String getUrlQueryServers() {
		return BASE_SERVER_URL + "/queryServerList";
	}

	public static String getUrlUpdateRoles() {
		return BASE_ROLE_URL + "/batchUpdateGameRoles";
	}

	public static String getUrlUpdateTime() {
		return BASE_ROLE_URL + "/updateLoginTime";
	}

	/**
	 * Stores the code for getAppIdUrl and sets both bases; any code other than "0", "2" or "3",
	 * including null, takes the last branch. The "2" and "3" branches set identical URLs, and
	 * getAppIdUrl treats them alike as well.
	 */
	public static void initBaseUrl(String isDebug) {
		URL_TYPE = isDebug;

		if (URL_TYPE_DEBUG.equals(URL_TYPE)) {
			BASE_ROLE_URL = "http://grmc-test.gamecorp.example/gameRole";
			BASE_SERVER_URL = "http://gssf-test.gamecorp.example/server";
		} else if (URL_TYPE_FOREIGN.equals(URL_TYPE)) {
			BASE_ROLE_URL = "https://grmc.globalgames.example/gameRole";
			BASE_SERVER_URL = "https://gssf.globalgames.example/server";
		}else if(URL_TYPE_FOREIGN_TW.equals(URL_TYPE)){//台湾地区
			BASE_ROLE_URL = "https://grmc.globalgames.example/gameRole";
			BASE_SERVER_URL = "https://gssf.globalgames.example/server";
		} else {
			BASE_ROLE_URL = "https://grmc.gamecorp.example/gameRole";
			BASE_SERVER_URL = "https://gssf.gamecorp.example/server";
		}
	}
}
