/*
 * Lets the user tune how auto-browse displays words, meanings and example sentences, using three
 * switches, four seek bars for text size and four color pickers. Every change is written at once
 * to the AutoBrowConfiger from getConfig, and the matching preview is then redrawn by reading that
 * config back. Word and meaning previews are TextViews sized in sp, while sentence previews are
 * WebViews rendering a small HTML font tag. onCreate must build the shared seek-bar listener
 * before the init methods that attach it.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.widget.ColorPickerDialog;
import cn.solrerio.tools.appFrame.widget.ColorPickerDialog.OnColorChangedListener;
import cn.solrerio.tools.appFrame.widget.ThreeStateSlipSwitch;
import cn.solrerio.tools.appFrame.widget.ThreeStateSlipSwitch.OnSwitchListener;

public class AutoBrowSetActivity extends Activity {

	private ThreeStateSlipSwitch tsss_showDifficlut_adjust;
	private ThreeStateSlipSwitch tsss_showDifficlut_value;
	private ThreeStateSlipSwitch tsss_showRemembered;
	private SeekBar seekbar_word_size;
	private SeekBar seekbar_meaning_size;
	private SeekBar seekbar_sent_cn_size;
	private SeekBar seekbar_sent_en_size;

	private WebView preview_sent_cn;
	private WebView preview_sent_en;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android refuses window
		// features requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.taskdone_autobrow_uiset);

		initWindowTitle();
		initTsss();
		// This must run before initSentSet, initWordSet and initMeaningSet. Those pass the
		// seekBarChangeListener field to setOnSeekBarChangeListener, and called earlier they would
		// attach null, so moving a slider would save nothing.
		initSeekBarListener();
		initSentSet();
		initWordSet();
		initMeaningSet();

	}

	/**
	 * One listener serves all four seek bars and tells them apart by view id.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

	private void initSeekBarListener() {
		seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				logi("new size:" + progress);
				switch (seekBar.getId()) {
				case R.id.autobrowset_seekbar_word_size:
					// Word and meaning sizes are stored as the raw progress value in sp, but only
					// when it is above 1. Positions 0 and 1 leave the saved size and the preview
					// unchanged.
					if (progress > 1) {
						AutoBrowConfiger.getConfig(App.getApp()).setSizeOfWord(
								progress);
						freashWord();
					}
					break;
				case R.id.autobrowset_seekbar_meaning_size:
					if (progress > 1) {
						AutoBrowConfiger.getConfig(App.getApp())
								.setSizeOfMeaning(progress);
						freashMeaning();
					}
					break;
				case R.id.autobrowset_seekbar_sent_en_size:
					Debuger.tempLog2("progress:"+progress+" ,of autobrowset_seekbar_sent_en_size");
					// Sentence sizes are stored as progress + 1, the inverse of the "- 1" in
					// initSentSet, so position 0 saves size 1. The value ends up in the HTML font
					// size attribute.
					AutoBrowConfiger.getConfig(App.getApp()).setSizeOfSentence_en(
							progress + 1);
					freashSentEnConfig();
					break;
				case R.id.autobrowset_seekbar_sent_cn_size:
					Debuger.tempLog2("progress:"+progress+" ,of autobrowset_seekbar_sent_cn_size");
					AutoBrowConfiger.getConfig(App.getApp()).setSizeOfSentence_cn(
							progress + 1);
					freashSentCnConfig();
					break;
				default:
					break;
				}
			}
		};
	}

	private void initMeaningSet() {
		TextView tv = (TextView) findViewById(R.id.autobrowset_preview_meanging);
		tv.setText("中文释义⁠");

		seekbar_meaning_size = (SeekBar) findViewById(R.id.autobrowset_seekbar_meaning_size);
		seekbar_meaning_size.setOnSeekBarChangeListener(seekBarChangeListener);

		// getTextSize returns pixels, so the bar's range scales with the layout's text size: a
		// 30px preview gives a max of 150. The saved value is later applied in sp.
		int max = (int) (tv.getTextSize() * 5);
		int value = AutoBrowConfiger.getConfig(this).getSizeOfMeaning();// progress
																		// size
		logi("max,value :" + max + "," + value);

		// setMax comes before setProgress because setProgress clamps to the current max; in the
		// reverse order, a larger saved size would be cut to the default range. The listener is
		// already attached, so a setProgress that moves the bar runs onProgressChanged, which
		// saves the same value and styles the preview.
		seekbar_meaning_size.setMax(max);
		seekbar_meaning_size.setProgress(value);

	}

	private void initWordSet() {
		TextView tv = (TextView) findViewById(R.id.autobrowset_preview_word);
		tv.setText("word⁠");

		seekbar_word_size = (SeekBar) findViewById(R.id.autobrowset_seekbar_word_size);
		seekbar_word_size.setOnSeekBarChangeListener(seekBarChangeListener);

		// This follows the same scheme as the meaning bar with a factor of 7, so a 30px preview
		// allows sizes up to 210.
		int max = (int) (tv.getTextSize() * 7);
		int value = AutoBrowConfiger.getConfig(this).getSizeOfWord();// progress
																		// size
		logi("max,value :" + max + "," + value);

		seekbar_word_size.setMax(max);
		seekbar_word_size.setProgress(value);
	}

	private void logi(String string) {
	}

	private void initWindowTitle() {
		findViewById(R.id.common_topbar_img).setVisibility(View.GONE);
		TextView name = ((TextView) findViewById(R.id.common_topbar_windowtitle));
		name.setText("样式设置");
	}

	/**
	 * Closing needs no save step, since every setting is written to the config as soon as it
	 * changes.
	 */
	public void headbarOnClick(View view) {
		finish();
	}

	private void initTsss() {
		tsss_showDifficlut_adjust = (ThreeStateSlipSwitch) findViewById(R.id.autobrowset_tsss_showdifficult_adjust);
		tsss_showDifficlut_value = (ThreeStateSlipSwitch) findViewById(R.id.autobrowset_tsss_showdifficult_value);
		tsss_showRemembered = (ThreeStateSlipSwitch) findViewById(R.id.autobrowset_tsss_showRemembered);
		// All three switches share the same drawables and the same onSwitchListener, and each
		// starts from its saved flag.
		tsss_showDifficlut_adjust.setImageResource(R.drawable.tsss_common_bg,
				R.drawable.tsss_common_bg, R.drawable.tsss_common_slip,
				R.drawable.tsss_common_slip);
		tsss_showDifficlut_value.setImageResource(R.drawable.tsss_common_bg,
				R.drawable.tsss_common_bg, R.drawable.tsss_common_slip,
				R.drawable.tsss_common_slip);
		tsss_showRemembered.setImageResource(R.drawable.tsss_common_bg,
				R.drawable.tsss_common_bg, R.drawable.tsss_common_slip,
				R.drawable.tsss_common_slip);

		// 初始化按钮状态
		tsss_showDifficlut_adjust.updateSwitchState(AutoBrowConfiger.getConfig(
				App.getApp()).isShowDifficultTouchArea());
		tsss_showDifficlut_value.updateSwitchState(AutoBrowConfiger.getConfig(
				App.getApp()).isShowDifficultValue());
		tsss_showRemembered.updateSwitchState(AutoBrowConfiger.getConfig(
				App.getApp()).isShowRememberedSwitch());

		tsss_showDifficlut_adjust.setOnSwitchListener(onSwitchListener);
		tsss_showDifficlut_value.setOnSwitchListener(onSwitchListener);
		tsss_showRemembered.setOnSwitchListener(onSwitchListener);
	}

	/**
	 * This field is created with the instance, before onCreate, so initTsss can attach it.
	 */
	private OnSwitchListener onSwitchListener = new OnSwitchListener() {

		@Override
		public void onSwitched(ThreeStateSlipSwitch tsss, Boolean isSwitchOn) {
			// Writes the new state straight to the matching config flag; ids that match no switch
			// are ignored.
			switch (tsss.getId()) {
			case R.id.autobrowset_tsss_showdifficult_adjust:
				AutoBrowConfiger.getConfig(App.getApp())
						.setShowDifficultTouchArea(isSwitchOn);
				break;
			case R.id.autobrowset_tsss_showdifficult_value:
				AutoBrowConfiger.getConfig(App.getApp()).setShowDifficultValue(
						isSwitchOn);
				break;
			case R.id.autobrowset_tsss_showRemembered:
				AutoBrowConfiger.getConfig(App.getApp())
						.setShowRememberedSwitch(isSwitchOn);
				break;
			default:
				break;
			}
		}
	};

	private void initSentSet() {
		// 初始化例句设置相关控件
		preview_sent_cn = (WebView) findViewById(R.id.autobrowset_preview_sent_cn);
		preview_sent_en = (WebView) findViewById(R.id.autobrowset_preview_sent_en);
		seekbar_sent_cn_size = (SeekBar) findViewById(R.id.autobrowset_seekbar_sent_cn_size);
		// Here the listener is attached only after progress is restored, so these setProgress
		// calls save nothing. The previews are drawn explicitly by the two freash calls below.
		seekbar_sent_cn_size.setProgress(AutoBrowConfiger.getConfig(App.getApp())
				.getSizeOfSentence_cn() - 1);
		seekbar_sent_en_size = (SeekBar) findViewById(R.id.autobrowset_seekbar_sent_en_size);
		seekbar_sent_en_size.setProgress(AutoBrowConfiger.getConfig(App.getApp())
				.getSizeOfSentence_en() - 1);

		seekbar_sent_cn_size.setOnSeekBarChangeListener(seekBarChangeListener);
		seekbar_sent_en_size.setOnSeekBarChangeListener(seekBarChangeListener);

		freashSentCnConfig();
		freashSentEnConfig();

	}

	private void freashSentCnConfig() {
		// Rebuilds the Chinese sentence preview from the saved color and size each time, which
		// lets the color-picker callback reuse it.
		String html = genHtmlOfSentCnPreViewFromConfig();
		Debuger.tempLog2("html of SentCn:" + html);
		// loadDataWithBaseURL replaces the WebView's whole document with the generated HTML
		// string.
		preview_sent_cn
				.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	private String genHtmlOfSentCnPreViewFromConfig() {
		String head = getHtmlHeadOfFont(
				AutoBrowConfiger.getConfig(App.getApp()).getColorOfSentence_cn(),
				AutoBrowConfiger.getConfig(App.getApp()).getSizeOfSentence_cn());

		String result = head + "例句中文字体预览</font>";
		return result;
	}

	private String getHtmlHeadOfFont(int intColor, int intSize) {
		// toHexString of an ARGB int gives eight hex digits when the alpha byte is at least 0x10,
		// and substring(2) drops that alpha pair. For example, 0xFF336699 becomes "ff336699" and
		// then "#336699".
		String color = "#" + Integer.toHexString(intColor).substring(2);
		// Only the opening tag is built here; callers append the sample text and the closing
		// </font>.
		String head = "<font color='" + color + "'  size= '" + intSize + "' >";

		return head;
	}

	private void freashMeaning() {
		TextView tv = (TextView) findViewById(R.id.autobrowset_preview_meanging);

		float txtSize = AutoBrowConfiger.getConfig(this).getSizeOfMeaning();// 传进来的数值是sp
		int textColor = AutoBrowConfiger.getConfig(this).getColorOfMeaning();
		// Size and color are re-read from the config on every call, so the preview matches what
		// was just saved.
		freashTextViewStyle(tv, txtSize, textColor);

		// Centered and held to one line, so the preview stays a single line at any size.
		tv.setGravity(Gravity.CENTER);
		tv.setMaxLines(1);
	}

	private void freashWord() {
		TextView tv = (TextView) findViewById(R.id.autobrowset_preview_word);

		float txtSize = AutoBrowConfiger.getConfig(this).getSizeOfWord();// 传进来的数值是sp
		int textColor = AutoBrowConfiger.getConfig(this).getColorOfWord();

		freashTextViewStyle(tv, txtSize, textColor);

		// Only the word preview gets the grey drop shadow.
		tv.setShadowLayer(1, 1, 1, 0xdd696969);
		tv.setGravity(Gravity.CENTER);
		tv.setMaxLines(1);
	}

	private void freashTextViewStyle(TextView tv, float txtSize, int textColor) {
		// COMPLEX_UNIT_SP makes the value scale with the system font setting, so the stored number
		// is in sp, not pixels.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);

		tv.setTextColor(textColor);
	}

	public void btnOnClick(View view) {
		// Chooses the picker for the tapped color button by view id; other ids do nothing.
		switch (view.getId()) {
		case R.id.autobrowset_btn_word_color:
			showColorPicker4Word();
			break;
		case R.id.autobrowset_btn_meaning_color:
			showColorPicker4Meaning();
			break;
		case R.id.autobrowset_btn_sent_en_color:
			showColorPicker4SentEn();
			break;
		case R.id.autobrowset_btn_sent_cn_color:
			showColorPicker4SentCn();
			break;

		default:
			break;
		}

	}

	/**
	 * Each picker dialog is created on first use and kept in its field, so later taps reuse the
	 * same dialog and listener.
	 */
	private ColorPickerDialog colorPickerDialog4Word = null;

	private void showColorPicker4Word() {
		prepareColorPickerDialog4Word().show();
	}

	private ColorPickerDialog prepareColorPickerDialog4Word() {
		if (colorPickerDialog4Word == null) {
			colorPickerDialog4Word = new ColorPickerDialog(this, "选择单词颜色",
					new OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							// Saves the chosen color, then freashWord re-reads it from the config
							// to restyle the preview.
							AutoBrowConfiger.getConfig(App.getApp())
									.setColorOfWord(color);
							freashWord();
						}
					});
		}

		return colorPickerDialog4Word;
	}

	private ColorPickerDialog colorPickerDialog4Meaning = null;

	private void showColorPicker4Meaning() {
		prepareColorPickerDialog4Meaning().show();
	}

	private ColorPickerDialog prepareColorPickerDialog4Meaning() {
		if (colorPickerDialog4Meaning == null) {
			colorPickerDialog4Meaning = new ColorPickerDialog(this, "选择中文释义颜色",
					new OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							// Saves the color, then freashMeaning re-reads it from the config.
							AutoBrowConfiger.getConfig(App.getApp())
									.setColorOfMeaning(color);
							freashMeaning();
						}
					});
		}

		return colorPickerDialog4Meaning;
	}

	private ColorPickerDialog colorPickerDialog4SentCn;

	private void showColorPicker4SentCn() {
		prepareColorPickerDialog4SentCn().show();
	}

	private ColorPickerDialog prepareColorPickerDialog4SentCn() {
		if (colorPickerDialog4SentCn == null) {
			colorPickerDialog4SentCn = new ColorPickerDialog(this, "选择例句中中文颜色",
					new OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							// Saves the Chinese sentence color; freashSentCnConfig rebuilds the
							// HTML so the WebView shows it.
							AutoBrowConfiger
									.getConfig(App.getApp()).setColorOfSentence_cn(
											color);
							freashSentCnConfig();
						}
					});
		}

		return colorPickerDialog4SentCn;
	}

	private ColorPickerDialog colorPickerDialog4SentEn;

	private void showColorPicker4SentEn() {
		prepareColorPickerDialog4SentEn().show();
	}

	private ColorPickerDialog prepareColorPickerDialog4SentEn() {
		if (colorPickerDialog4SentEn == null) {
			colorPickerDialog4SentEn = new ColorPickerDialog(this, "选择例句英文颜色",
					new OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							// Saves the English sentence color; freashSentEnConfig rebuilds its
							// HTML.
							AutoBrowConfiger
									.getConfig(App.getApp()).setColorOfSentence_en(
											color);
							freashSentEnConfig();
						}
					});
		}
		return colorPickerDialog4SentEn;
	}

	private void freashSentEnConfig() {
		String html = genHtmlOfSentEnPreViewFromConfig();
		Debuger.tempLog2("html of SentCn:" + html);
		preview_sent_en
				.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	private String genHtmlOfSentEnPreViewFromConfig() {
		String head = getHtmlHeadOfFont(
				AutoBrowConfiger.getConfig(App.getApp()).getColorOfSentence_en(),
				AutoBrowConfiger.getConfig(App.getApp()).getSizeOfSentence_en());

		// Uses the same markup as the Chinese preview, with English sample text.
		String result = head + "Hello,World</font>";
		return result;
	}
}
