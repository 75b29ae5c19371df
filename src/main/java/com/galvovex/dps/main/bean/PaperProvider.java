package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 纸书供应商
 */
public class PaperProvider implements Serializable {
}
