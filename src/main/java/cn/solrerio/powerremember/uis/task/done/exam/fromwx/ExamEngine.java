/*
 * Runs word tests stored in an exam database and gives helper queries over word tables.
 * createGenerator stamps the exam's last test date and returns a generator bound to one ExamInfo.
 * The caller loops: genTestCase builds an ExamCase, the caller fills userInt or userString, and
 * commitTestCase grades it, requeues failures, notifies the listener and updates the table. The
 * engine's single listener field is read by every generator it created, on every call.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.db.DBServiceOfExam;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.db.ExamInfoTableHolder;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.db.ExamTableHolder;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.AnswerType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamElement;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.QuestionType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.TestResult;
import cn.solrerio.powerremember.uis.task.taskMain.CurrentStudyInfo;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public class ExamEngine {

	private DBServiceOfExam _dbService = null;
	private Context _context = null;
	private ExamInfoTableHolder _examInfoTableHolder = null;
	private IExamListener _listener;

	/**
	 * NormalCase is a fresh untested element; RepeationCase re-asks an element taken from the
	 * failed queue.
	 */
	public enum ExamCaseType {
		NormalCase, RepeationCase,
	}

	/**
	 * Non-static, so it uses the engine's DB service, listener and option queries.
	 */
	public class ExamCaseGenerator {

		private ExamTableHolder _examTableHolder;
		private ExamInfo _examInfo;
		/**
		 * Number of cases handed out. At 0 the first case fires onExamStart, and only a value
		 * above 0 lets the end of the exam fire onExamEnd.
		 */
		private int _counter = 0;
		private Random _random = null;

		public ExamCaseGenerator(ExamInfo examInfo) {
			_examInfo = examInfo;
			_examTableHolder = new ExamTableHolder(_dbService, _examInfo);
			_counter = 0;
			_random = new Random();
			// Seeded with elements the table already marks as unpassed, so failures from earlier
			// runs come back as repeats.
			_repeatElements = new LinkedBlockingQueue<ExamElement>();
			_repeatElements.addAll(_examTableHolder
					.getUnpassedExamElements());
		}

		private Queue<ExamElement> _repeatElements;
		/**
		 * Counts fresh cases given since the last repeat.
		 */
		private int _repeatCounter = 0;

		public ExamCase genTestCase() {
			log("in genTestCase");
			ExamElement element = null;
			ExamCaseType caseType = ExamCaseType.NormalCase;

			// With repetition 2, a call gives fresh, then fresh, then a repeat, because the third
			// call sees the counter at 2 and resets it to 0. With repetition 0 or less, or an
			// empty queue, only fresh elements are used.
			if (_examInfo.repetition <= 0 || _repeatElements.isEmpty()) {
				element = _examTableHolder.getUntestedExamElement(_examInfo.sequenceType);
			} else {
				if (_repeatCounter >= _examInfo.repetition) {
					element = _repeatElements.poll();
					_repeatCounter = 0;
					caseType = ExamCaseType.RepeationCase;
				} else {
					_repeatCounter++;
					element = _examTableHolder.getUntestedExamElement(_examInfo.sequenceType);
					// Once untested elements run out, the queue is drained at once, whatever the
					// counter shows.
					if (element == null) {
						element = _repeatElements.poll();
						_repeatCounter = 0;
						caseType = ExamCaseType.RepeationCase;
					}
				}
			}
			ExamCase examCase = null;
			// No element left means the exam is over, and null is returned. onExamEnd fires only
			// if this generator gave at least one case and a listener is set.
			if (element == null) {
				if (_counter > 0 && null != _listener) {
					double correctRate = _examInfoTableHolder
							.getCorrectRate(_examInfo);
					_listener.onExamEnd(_examInfo, new Date().getTime(),
							correctRate);
				}

				examCase = null;
			} else {
				CurrentStudyInfo.getInstance().addLearnedWord(element.word);

				examCase = new ExamCase();
				examCase.type = caseType;
				examCase.index = _counter;
				// progress is the table's tested count, while index is this generator's own order,
				// so they can differ when earlier runs left tested rows.
				examCase.progress = _examTableHolder.getTestedCount();
				examCase.count = _examInfo.wordCount;
				examCase._element = element;
				examCase.questionType = _examInfo.questionType;
				if (examCase.questionType == QuestionType.Q_RANDOM) {
					examCase.questionType = ExamModels.getRandomQuestionType();
				}
				List<AnswerType> nestedAnswerTypes = ExamModels
						.getNestedAnswerType(examCase.questionType);
				examCase.answerType = _examInfo.answerType;
				// A configured answer type that does not fit the question type, or A_RANDOM, is
				// swapped for a random allowed one.
				if (!nestedAnswerTypes.contains(examCase.answerType)
						|| examCase.answerType == AnswerType.A_RANDOM) {
					examCase.answerType = ExamModels
							.getRandomAnswerType(nestedAnswerTypes);
				}

				if (examCase.questionType == QuestionType.Q_LISTEN) {
					examCase.description = " ";
					examCase.description += "\n[点击此区域再次朗读]";
				} else if (examCase.questionType == QuestionType.Q_WORD) {
					examCase.description = element.word;
				} else if (examCase.questionType == QuestionType.Q_MEANING) {
					examCase.description = element.meaning;
				} else if (examCase.questionType == QuestionType.Q_PRONOUNCE) {
					examCase.description = element.pronounse;
				} else {
					examCase.description = "N/A";
				}

				if (examCase.answerType == AnswerType.A_WORD) {
					// Up to four random other words are fetched, and one random slot is
					// overwritten with the right word. With four distractors and answerInt 2,
					// options[2] becomes the word and the list keeps four entries.
					List<String> options = getWordOptions(
							examCase._element.word, _examInfo.wordbaseName);
					// An empty list means the word base has no other word. In that case null is
					// returned before _counter grows and before onExamStart, and onExamEnd does
					// not fire.
					if(options.size()==0){
						 Debuger.tempLog2("optionsize====0");
						Toast.makeText(App.getApp(), "只有一个词条无法测试\n请选择更多的词条测试", Toast.LENGTH_LONG).show();
						return null;
					}
					examCase.answerInt = _random.nextInt(options.size());
					options.set(examCase.answerInt, examCase._element.word);
					examCase.options = options;
				} else if (examCase.answerType == AnswerType.A_MEANING) {
					List<String> options = getMeaningOptions(
							examCase._element.word, _examInfo.wordbaseName);
					if(options.size()==0){
						Toast.makeText(App.getApp(), "只有一个词条无法测试\n请选择更多的词条测试", Toast.LENGTH_LONG).show();
						return null;
					}
					examCase.answerInt = _random.nextInt(options.size());
					options.set(examCase.answerInt, examCase._element.meaning);
					examCase.options = options;
				} else {
					// Spelling cases are graded against the element's word text.
					examCase.answerString = examCase._element.word;
				}
				// Fires only after the first case has been fully built.
				if (_counter == 0 && null != _listener) {
					_listener.onExamStart(_examInfo, new Date().getTime());
				}
				_counter++;
			}
			return examCase;
		}

		private void log(String string) {
			Log.i("examengine", string);
		}

		/**
		 * Choice answers pass when the chosen index equals answerInt. Spelling passes when both
		 * strings exist and match after trim, ignoring case. Any other answer type stays failed.
		 */
		public boolean commitTestCase(ExamCase testCase) {
			boolean passed = false;
			switch (testCase.answerType) {
			case A_WORD:
			case A_MEANING: {
				if (testCase.userInt == testCase.answerInt) {
					passed = true;
				} else {
					passed = false;
				}
			}
				break;
			case A_SPELL: {
				if (testCase.answerString != null
						&& testCase.userString != null) {
					passed = testCase.answerString.trim().equalsIgnoreCase(
							testCase.userString.trim());
				} else {
					passed = false;
				}
			}
				break;
			default:
				break;
			}

			// A failed element is queued for a repeat only when repetition is on.
			if (!passed && _examInfo.repetition > 0) {
				_repeatElements.add(testCase._element);
			}

			if (null != _listener) {
				if (passed) {
					_listener.wordRight(_examInfo, testCase._element.word,
							new Date().getTime());
				} else {
					_listener.wordWrong(_examInfo, testCase._element.word,
							new Date().getTime());
				}
			}

			// The table is updated after the listener has been notified, so tested and right
			// counts change only here.
			_examTableHolder.updateElement(testCase._element, passed);

			return passed;
		}

		public void resetStatus() {
			_examTableHolder.resetStatus();
		}

		/**
		 * Builds a new snapshot from the table counts on each call; totalCount comes from the
		 * configured word count, not from the rows.
		 */
		public TestResult getTestResult() {
			TestResult result = new TestResult();
			result.totalCount = _examInfo.wordCount;
			result.rightCount = _examTableHolder.getRightCount();
			result.wrongCount = _examTableHolder.getWrongCount();
			result.untestedCount = _examTableHolder.getUntestedCount();
			result.wrongWords = _examTableHolder.getUnpassedWords();
			result.wrongWordExamElements = _examTableHolder
					.getUnpassedExamElements();
			return result;
		}

		public void speech(String word) {
			if (null != _listener) {
				_listener.speech(word);
			}
		}
	}

	/**
	 * userInt and answerInt start at -1, meaning no choice has been made.
	 */
	public class ExamCase {

		public ExamCaseType type = ExamCaseType.NormalCase;
		public int index = 0;
		public int count = 1;
		public int progress = 0;
		public QuestionType questionType;
		public AnswerType answerType;
		public String description = null;
		public List<String> options = null;
		public int userInt = -1;
		public String userString = null;
		public int answerInt = -1;
		public String answerString = null;
		public ExamModels.ExamElement _element;

		@Override
		public String toString() {
			return "ExamCase [type=" + type + ", index=" + index + ", count="
					+ count + ", progress=" + progress + ", questionType="
					+ questionType + ", answerType=" + answerType
					+ ", description=" + description + ", options=" + options
					+ ", userInt=" + userInt + ", userString=" + userString
					+ ", answerInt=" + answerInt + ", answerString="
					+ answerString + ", _element=" + _element + "]";
		}

	}

	public ExamEngine(Context context) {
		this._context = context;
		_dbService = new DBServiceOfExam(_context);
		_examInfoTableHolder = new ExamInfoTableHolder(_dbService);
	}

	/**
	 * Stamps the date before the generator is built, and the generator's constructor then loads
	 * the unpassed elements.
	 */
	public ExamCaseGenerator createGenerator(ExamInfo info) {
		_examInfoTableHolder.updateLastTestDate(info.id);
		return new ExamCaseGenerator(info);
	}

	// -------------------------- examtask services ---------------------------

	public boolean checkExamTask(ExamInfo examInfo) {
		// An empty name gives false with no query; otherwise the result comes from checkConflict.
		return examInfo.name.length() > 0 ? _examInfoTableHolder
				.checkConflict(examInfo.name) : false;
	}

	public ExamInfo examTaskInfo(int examId) {
		return _examInfoTableHolder.getExamInfo(examId);
	}

	public void addExamTask(ExamInfo examInfo) throws Exception {
		_examInfoTableHolder.addExamTask(examInfo);
	}

	public void updateExamTask(ExamInfo examInfo) {
		_examInfoTableHolder.updateExamTask(examInfo);
	}

	public void deleteExamTask(int examId) {
		_examInfoTableHolder.deleteExamTask(examId);
	}

	public List<ExamInfo> allExamTaskInfos() {
		return _examInfoTableHolder.allExamTaskInfos();
	}

	public List<String> getExamSrcOptions() {
		List<String> options = new ArrayList<String>();
		SQLiteDatabase db = _dbService.getReadableDatabase();
		// Distinct task names from taskinfo, each mapped through AllTables.getTbName_task.
		String sql = String.format("select distinct %s from [%s]",
				"name", "taskinfo");
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String name = cursor.getString(0);
				options.add(AllTables.getTbName_task(name));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return options;
	}

	// -------------------------- word info services ---------------------------

	public int getWordCount(String wordbaseName) {
		int count = 0;
		SQLiteDatabase db = _dbService.getReadableDatabase();
		String sql = "select count(*) from [" + wordbaseName + "]";
		Cursor cursor = db.rawQuery(sql, null);
		// Returns 0 when the query gives no row.
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	public List<String> getMeaningOptions(String wordName, String wordbaseName) {
		List<String> options = new ArrayList<String>();
		SQLiteDatabase db = _dbService.getReadableDatabase();
		// Single quotes in the word are doubled so it fits the literal. Random order with limit 4
		// gives up to four meanings from rows whose word differs from the tested one.
		String sql = "select meaning from [" + wordbaseName + "] where word != '"
				+ wordName.replaceAll("'", "''")
				+ "' order by random() limit 4";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String option = cursor.getString(0);
				options.add(option);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return options;
	}

	public List<String> getWordOptions(String wordName, String wordbaseName) {
		List<String> options = new ArrayList<String>();
		SQLiteDatabase db = _dbService.getReadableDatabase();
		// Same query as for meanings but returns word text, so every row that has the tested word
		// is left out.
		String sql = "select word from ["+wordbaseName+"] where word != '"
				+ wordName.replaceAll("'", "''")
				+ "' order by random() limit 4";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String option = cursor.getString(0);
				options.add(option);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return options;
	}

	public IExamListener getExamListener() {
		return _listener;
	}

	/**
	 * Takes effect for generators that already exist too, since they read this field each time.
	 */
	public void setExamListener(IExamListener _listener) {
		this._listener = _listener;
	}

}
