package com.mivenor.hill.common.vo;

import java.io.Serializable;

/**
 * 空数据对象
 */
public class EmptyVO implements Serializable  {
	
}
