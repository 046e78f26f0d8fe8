/*
 * Exposes one strange-word base, identified by its id, as a WordsProvider. The count and
 * difficulty changes go to the app-wide strange-words table holder on every call, so only the id
 * and name are stored and serialized.
 */
package cn.solrerio.powerremember.strangewordbase.provider;

import cn.solrerio.tools.appFrame.App;

import java.io.Serializable;

public class StrangeWordsProvider implements WordsProvider, Serializable {

    private String strangeBaseName;
    private int strangeBaseId;

    public StrangeWordsProvider(int strangeWordBaseId, String strangeBaseName) {
        this.strangeBaseId = strangeWordBaseId;
        this.strangeBaseName = strangeBaseName;
    }

    @Override
    public void disOrder() {

    }

    /**
     * Counted by base id on each call rather than cached, so the result follows the table's
     * current contents.
     */
    @Override
    public int getCount() {
        // 返回总数
        return App.getApp().getAllTableHolders().getTbholder_strangewords().getCount(strangeBaseId);
    }

    @Override
    public String getName() {
        return "生词本:" + strangeBaseName;
    }

    @Override
    public void adjustStrangeWordDifficulty(int idInStrangeWordsTb, int newv) {
        App.getApp().getAllTableHolders().getTbholder_strangewords().adjustDifficulty(idInStrangeWordsTb, newv);
    }
}
