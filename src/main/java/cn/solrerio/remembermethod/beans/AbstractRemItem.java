package cn.solrerio.remembermethod.beans;

/**
 * 记忆条目的通用基类
 */
public abstract class AbstractRemItem {
}
