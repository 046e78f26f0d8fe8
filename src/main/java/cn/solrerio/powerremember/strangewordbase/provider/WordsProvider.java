/*
 * Declares what a word source offers, including a count, a display name and difficulty adjustment
 * by id.
 */
package cn.solrerio.powerremember.strangewordbase.provider;

public interface WordsProvider {

    void disOrder();

    int getCount();

    String getName();

    void adjustStrangeWordDifficulty(int idInStrangeWordsTb, int newv);
}
