/*
 * Holds the data types and option enums for a vocabulary exam. ExamInfo describes an exam's word
 * range, statistics and settings, ExamElement describes one word being tested, and TestResult
 * holds the tallies of a finished run. Each settings enum has a getOptionString overload that maps
 * its constants to a display label. The random helpers pick a concrete question or answer form.
 * getNestedAnswerType lists the answer forms that fit a question form, and a caller can pass that
 * list to getRandomAnswerType(List) to get a compatible pairing.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ExamModels {

    /**
     * Marked Serializable so the exam's settings and statistics can be passed as one object; its
     * Date and enum fields are themselves Serializable.
     */
    public static class ExamInfo implements Serializable {
        public int id;
        public String name;



        public int wordbaseStart;
        public int wordbaseEnd;
        public int wordCount;
        public String wordbaseName;
        public Date lastTestDate;
        public String comment;
        public String description;
        /**
         * 有效值0-1
         */
        public double progress;
        /**
         * 有效值0-1
         */
        public double correctRate;

        public Date createDate;
        public QuestionType questionType;// 考试时的问题形式
        public AnswerType answerType;// 考试时的回答形式
        public int repetition;// 每个单词考试的遍数
        public int timeout;// 超时时间
        public FeedbackType feedbackType;
        public SequenceType sequenceType;
        public String extraSql;
    }

    public static class ExamElement {
        public static final int TestedStatus = 1;
        public static final int UntestedStatus = 0;
        public int id;
        public String word;
        public String pronounse;
        public String meaning;
        public Date lastTestDate;
        public int rightTimes;
        public int wrongTimes;
        public String comment;
        public int status;// 1：已考，0：未考
        public boolean rightAtLast;// 是否最近一次测试是回答正确的

        @Override
        public String toString() {
            return word + "\n" + meaning;
        }
    }

    public static class TestResult {
        public List<String> wrongWords;
        public int wrongCount;
        public int rightCount;
        public int totalCount;
        public int untestedCount;
        public List<ExamElement> wrongWordExamElements;

    }

    /** 问题表述方式枚举 */
    public static enum QuestionType {
        Q_MEANING, // 中文展示
        Q_LISTEN, // 读单词
        Q_WORD, // 单词展示
        Q_PRONOUNCE, // 音标展示
        Q_RANDOM, // 随机（读单词/显示单词/中文/音标中一种）
    }

    public static String getOptionString(QuestionType type) {
        String option = null;

        // Every constant has a case, so the label is never null for a non-null type; a null type
        // makes the switch throw NullPointerException, and the same holds for the other three
        // overloads.
        switch (type) {
        case Q_MEANING:
            option = "中文（设备显示中文意思）";
            break;
        case Q_LISTEN:
            option = "读单词（设备发音读单词）";
            break;
        case Q_WORD:
            option = "显示单词（设备直接显示单词）";
            break;
        case Q_PRONOUNCE:
            option = "音标（设备显示音标）";
            break;
        case Q_RANDOM:
            option = "随机(读单词/显示单词/中文/音标)";
            break;
        }
        return option;
    }

    /** 回答形式枚举 */
    public static enum AnswerType {
        A_WORD, // 单词选择
        A_MEANING, // 意思选择
        A_SPELL, // 拼写
        A_RANDOM, // 随机（单词/意思/拼写）
    }

    public static String getOptionString(AnswerType type) {
        String option = null;

        switch (type) {
        case A_WORD:
            option = "选择单词";
            break;
        case A_MEANING:
            option = "选择中文翻译";
            break;
        case A_SPELL:
            option = "拼写";
            break;
        case A_RANDOM:
            option = "随机(选择单词/选择中文/拼写)";
            break;
        }
        return option;
    }

    /** 反馈形式枚举 */
    public static enum FeedbackType {
        FB_EACH, // 立即反馈
        FB_COMPLETED, // 完成后反馈
        ;
    }

    public static String getOptionString(FeedbackType type) {
        String option = null;

        switch (type) {
        case FB_EACH:
            option = "立即反馈";
            break;
        case FB_COMPLETED:
            option = "全完成后";
            break;
        }
        return option;
    }

    /** 考试顺序形式枚举 */
    public static enum SequenceType {
        S_NORMAL, // 正序
        S_REVERSED, // 倒序
        S_RANDOM, // 随机
        ;
    }

    public static String getOptionString(SequenceType type) {
        String option = null;

        switch (type) {
        case S_NORMAL:
            option = "正序";
            break;
        case S_REVERSED:
            option = "逆序";
            break;
        case S_RANDOM:
            option = "随机";
            break;
        }
        return option;
    }

    public static QuestionType getRandomQuestionType() {
        // Q_RANDOM is left out, so the result is always one of the four concrete forms, each with
        // equal chance; a new Random is created on every call.
        QuestionType[] avaliableQuestionTypes = new QuestionType[] {
                QuestionType.Q_LISTEN, QuestionType.Q_WORD,
                QuestionType.Q_MEANING, QuestionType.Q_PRONOUNCE };
        int index = new Random().nextInt(avaliableQuestionTypes.length);
        return avaliableQuestionTypes[index];
    }

    public static AnswerType getRandomAnswerType() {
        // A_RANDOM is likewise excluded, so the result is A_WORD, A_MEANING or A_SPELL.
        AnswerType[] avaliableAnswerTypes = new AnswerType[] {
                AnswerType.A_WORD, AnswerType.A_MEANING, AnswerType.A_SPELL };

        int i = new Random().nextInt(avaliableAnswerTypes.length);
        return avaliableAnswerTypes[i];
    }

    public static AnswerType getRandomAnswerType(
            List<AnswerType> avaliableAnswerTypes) {
        // Null or empty input returns null instead of throwing, so callers must check the result
        // before using it.
        if (avaliableAnswerTypes == null || avaliableAnswerTypes.isEmpty()) {
            return null;
        }
        // Uniform pick by index: for the list [A_WORD, A_SPELL], nextInt(2) yields 0 or 1 and
        // returns A_WORD or A_SPELL.
        int i = new Random().nextInt(avaliableAnswerTypes.size());
        return avaliableAnswerTypes.get(i);
    }

    /**
     * 根据问题类型获取可用回答类型list
     */
    public static List<AnswerType> getNestedAnswerType(QuestionType qt) {
        List<AnswerType> l = new ArrayList<AnswerType>();

        switch (qt) {
        case Q_LISTEN:
            l.add(AnswerType.A_WORD);
            l.add(AnswerType.A_MEANING);
            l.add(AnswerType.A_SPELL);
            break;
        // Showing the meaning rules out choosing the meaning, which leaves word choice or
        // spelling.
        case Q_MEANING:
            l.add(AnswerType.A_WORD);
            l.add(AnswerType.A_SPELL);
            break;
        // A displayed word can only be answered by choosing its meaning.
        case Q_WORD:
            l.add(AnswerType.A_MEANING);
            break;
        case Q_PRONOUNCE:
            l.add(AnswerType.A_WORD);
            l.add(AnswerType.A_MEANING);
            l.add(AnswerType.A_SPELL);
            break;

        // Q_RANDOM maps only to A_RANDOM, so a random pick over this list returns A_RANDOM itself
        // rather than a concrete form.
        case Q_RANDOM:
            l.add(AnswerType.A_RANDOM);
            break;
        }

        return l;
    }
}
