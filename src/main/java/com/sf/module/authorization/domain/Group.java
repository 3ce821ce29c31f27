package com.sf.module.authorization.domain;

/**
 * 用户组
 */
public class Group {
}
