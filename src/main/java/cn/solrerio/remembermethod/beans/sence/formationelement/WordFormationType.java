/*
 * Kinds of word-building element; toString gives the lowercase label, while name() still gives the
 * constant.
 */
package cn.solrerio.remembermethod.beans.sence.formationelement;

public enum WordFormationType {
    ROOT("root"), /*词根*/ PREFIX("prefix"),/*词缀*/SUFFIX("suffix"), /*词缀*/;

    String name;

    private WordFormationType(String name) {
	this.name = name;
    }

    public String toString() {
	return name;
    }
}
