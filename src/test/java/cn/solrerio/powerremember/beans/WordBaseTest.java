package cn.solrerio.powerremember.beans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordBaseTest {

	private static final String LIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><wordbases>"
			+ "<wordbase _id=\"1\" name=\"cet4\" filesize=\"2048\" updatetime=\"1400000000000\" wordscnt=\"40\" sentencescnt=\"300\""
			+ " downurl=\"http://h/cet4.wpr\" filename=\"cet4.wpr\" intro=\"四级\"/>"
			+ "<wordbase _id=\"2\" name=\"cet6\" filesize=\"4096\" updatetime=\"1400000000001\" wordscnt=\"50\" sentencescnt=\"500\""
			+ " downurl=\"http://h/cet6.wpr\" filename=\"cet6.wpr\" intro=\"六级\"/></wordbases>";

	/** The word-base and sentence-base lists parse one entry per wordbase element. */
	@Test
	public void xmlListsParseEveryEntry() throws Exception {
		List<WordBase> words = WordBase.parseWordBaseListFromXmlInputStream(
				new ByteArrayInputStream(LIST.getBytes("UTF-8")));
		assertEquals(2, words.size());
		assertEquals("cet6", words.get(1).getName());
		assertEquals(50, words.get(1).getWordsCnt());
		List<SentenceBase> sentences = SentenceBase.parseWordBaseListFromXmlInputStream(
				new ByteArrayInputStream(LIST.getBytes("UTF-8")));
		assertEquals(2, sentences.size());
	}
}
