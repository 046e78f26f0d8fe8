/*
 * Abstract base for memory aids given purely as text, holding one description.
 */
package cn.solrerio.remembermethod.beans;

/**
 * 记住单词的方法,抽象成纯文本描述类. (文字版记忆方法)
 */
public abstract class AbstractWordTxtRememberMethod extends AbstractRemItem {
    /**
     * 内容描述
     */
    String description;

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }
}
