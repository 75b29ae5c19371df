package cn.com.lorrania.edu.module;

import java.util.HashMap;

/**
 * Result of parseIDCard. The page hands it back to H5 as JSON unchanged, so it keeps every key
 * the server sends.
 */
public class IdCardBean extends HashMap<String, Object> {
}
