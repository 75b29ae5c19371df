package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 关联资源
 */
public class AssociateResource implements Serializable {
}
