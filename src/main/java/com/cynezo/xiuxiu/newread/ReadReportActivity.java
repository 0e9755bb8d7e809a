/*
 * Lets a reader report errors in one chapter. It reads the book name, chapter name and ids from
 * the launching intent, lists five fixed report types whose checked flags live in items and are
 * drawn by ReportAdapter, and counts typed characters. On submit it joins the checked type ids,
 * sends them with the trimmed text through ApiClient, and closes the screen only when the server
 * reports success.
 */
package com.cynezo.xiuxiu.newread;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.common.BaseActivity;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.common.view.WrapListView;
import com.cynezo.xiuxiu.net.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ReadReportActivity extends BaseActivity {

	@BindView(R.id.book)
	TextView mBook;
	@BindView(R.id.listView)
	WrapListView mListView;
	@BindView(R.id.editText)
	EditText mEditText;
	@BindView(R.id.wordCount)
	TextView mWordCount;

	private ReportAdapter adapter;
	/**
	 * Shared state: onItemClick flips flags in this list, and the adapter reads it on every
	 * redraw.
	 */
	List<ReportItem> items = new ArrayList<>();
	private String bookName;
	private int workId;
	private int chapterId;
	private String chapterName;

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	protected void initializeView() {
		mLoadingLayout.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
		mTitleBar.setMiddleText("章节报错");
		mTitleBar.setLeftImageResource(R.drawable.boyi_back_icon_gray);
		mTitleBar.setLeftImageViewOnClickListener(backClickListener);
		// The content layout has to be set before ButterKnife.bind, since binding looks up the
		// annotated views in it.
		setContentView(R.layout.activity_readcontent_report);
		ButterKnife.bind(this);
	}

	@OnTextChanged
	void afterTextChange(Editable editable) {
		// Shows the current length against 500, so 12 typed characters display as 12/500; nothing
		// here stops input past 500.
		mWordCount.setText(String.format(Locale.getDefault(), "%d/500", editable.length()));
	}

	@Override
	protected void initializeData() {
		// Missing extras give 0 for both ids and null for the names, which string concatenation
		// then shows as "null" in the title line.
		workId = getIntent().getIntExtra("wid", 0);
		chapterId = getIntent().getIntExtra("cid", 0);
		bookName = getIntent().getStringExtra("bookname");
		chapterName = getIntent().getStringExtra("chaptername");

		items.add(new ReportItem(1, "乱码、错别字、拼音", false));
		items.add(new ReportItem(2, "章节错乱、丢失", false));
		items.add(new ReportItem(3, "不良信息", false));
		items.add(new ReportItem(4, "内容空白或缺字", false));
		items.add(new ReportItem(5, "排版混乱", false));

		adapter = new ReportAdapter();
		mListView.setAdapter(adapter);
		mBook.setText("《" + bookName + "》" + chapterName);
	}

	@OnItemClick
	void onItemClick(int position) {
		// Toggles the tapped row's flag and redraws the whole list so its checkbox matches.
		items.get(position).checked = !(items.get(position).checked);
		adapter.notifyDataSetChanged();
	}

	@OnClick
	void onSubmitClick() {
		// With types 1 and 3 checked, the loop builds "1,3,", and the cut below ends at the last
		// comma to give "1,3".
		String ids = "";
		String content = mEditText.getText().toString().trim();
		// comma-separated ids of the checked report types
		for (ReportItem item : items) {
			if (item.checked) {
				ids += String.format(Locale.getDefault(), "%d,", item.id);
			}
		}
		if (!TextUtils.isEmpty(ids)) {
			ids = ids.substring(0, ids.lastIndexOf(","));
		}
		// A report goes out if a type is checked or text is present; only both being empty is
		// rejected.
		if (TextUtils.isEmpty(ids) && TextUtils.isEmpty(content)) {
			XXApplication.toast(2, "反馈内容为空！");
			return;
		}
		showLoading("正在提交···");
		ApiClient.reportChapterError(workId, chapterId, ids, content
				, new JsonCallback() {
					@Override
					public void onSuccess(JSONObject json) {
						dismissLoading();
						String ServerNo = JsonUtils.getString(json, "ServerNo");
						// SN000 marks a handled request, but the report itself succeeded only when
						// ResultData.status is 1. Otherwise its msg is shown and the screen stays
						// open. Any other ServerNo goes to ApiClient.handleServerNo.
						if ("SN000".equals(ServerNo)) {
							JSONObject reportCode = JsonUtils.getJSONObject(json, "ResultData");
							if (JsonUtils.getInt(reportCode,
									"status") == 1) {
								XXApplication.toast(1, "提交成功");
								onBackPressed();
							} else {
								XXApplication.toast(2,
										JsonUtils.getString(reportCode,
												"msg"));
							}
						} else {
							ApiClient.handleServerNo(context, ServerNo);
						}
					}

					@Override
					public void onFailure(String message) {
						dismissLoading();
						XXApplication.toast(3, "网络罢工啦！");
					}
				}
		);
	}

	class ReportItem {
		int id;
		String text;
		boolean checked;

		public ReportItem(int id, String text, boolean checked) {
			this.id = id;
			this.text = text;
			this.checked = checked;
		}
	}

	class ViewHolder {
		@BindView(R.id.textView)
		TextView textView;
		@BindView(R.id.checkBox)
		CheckBox checkBox;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	class ReportAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; click handling uses the position to index
			// items instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so nothing from a
			// recycled row carries over.
			View view = LayoutInflater.from(context).inflate(R.layout.item_comment_report, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			ReportItem item = items.get(position);
			viewHolder.textView.setText(item.text);
			viewHolder.checkBox.setChecked(item.checked);
			return view;
		}
	}
}
