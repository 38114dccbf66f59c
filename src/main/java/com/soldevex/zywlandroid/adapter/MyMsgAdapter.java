/*
 * Lists the user's messages with a title, a shortened body, an issuer and time line, and an unread
 * dot. A tap marks the message read and opens its detail screen. onBindViewHolder fills each row
 * and passes the body to setTruncatedContent. That method measures the text with the view's paint
 * against a row width fixed in the constructor and cuts it to fit two rows. It then appends the
 * read-more label, colouring the last four characters of the result. The row position is kept as
 * the click tag, and onClick uses it to find the bean, change its read flag and refresh the list.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.MyMsgBean;
import com.soldevex.zywlandroid.ui.my.MyMsgDetailActivity;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.util.List;

public class MyMsgAdapter extends BaseRecyclerAdapter<MyMsgBean> implements View.OnClickListener {
    private Context context;
    /**
     * Pixel width of one text row; every wrap and cut in setTruncatedContent is measured against
     * it.
     */
    private final int maxTextWidth;
    /**
     * Number of rows the shortened body may take before it is cut and given "...".
     */
    private final int maxLines;
    /**
     * Read-more label from resources, always appended after the body and also measured into
     * offsetWidth.
     */
    private String readMoreText;

    public MyMsgAdapter(Context context, List<MyMsgBean> items) {
        this.context = context;
        this.items = items;
        // Screen width minus 30dp. For example, on a 1080px screen at density 3 this gives 1080 -
        // 90 = 990 pixels per row.
        this.maxTextWidth = ScreenUtils.getWidth(context) - UIUtil.dip2px(context, 30.0);
        this.maxLines = 2;
        this.readMoreText = context.getString(R.string.click_look);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_msg_item, parent, false);
        return new MsgTipViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MsgTipViewHolder holder = (MsgTipViewHolder) viewHolder;
        MyMsgBean bean = items.get(position);
        holder.mTvTitle.setText(bean.title);
        // An exception while measuring or cutting is only printed. The title and time are still
        // bound, and the content view keeps whatever text it held before.
        try {
            setTruncatedContent(bean.content, holder.mTvContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Four cases: both parts give "name·time", only one part shows that part alone, and
        // neither part hides the line.
        if (!TextUtils.isEmpty(bean.issuerName) && !TextUtils.isEmpty(bean.issueTime)) {
            holder.mTvTime.setText(bean.issuerName + '·' + bean.issueTime);
            holder.mTvTime.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(bean.issuerName) && TextUtils.isEmpty(bean.issueTime)) {
            holder.mTvTime.setText(bean.issuerName);
            holder.mTvTime.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(bean.issuerName) && !TextUtils.isEmpty(bean.issueTime)) {
            holder.mTvTime.setText(bean.issueTime);
            holder.mTvTime.setVisibility(View.VISIBLE);
        } else {
            holder.mTvTime.setVisibility(View.GONE);
        }

        // Only the value 1 counts as read; any other value shows the unread dot.
        if (bean.isRead == 1) {
            holder.mIndicatorUnread.setVisibility(View.GONE);
        } else {
            holder.mIndicatorUnread.setVisibility(View.VISIBLE);
        }
        holder.mRlItem.setOnClickListener(this);
        // The tag stores the adapter position as an Integer, which onClick casts back to look up
        // the bean.
        holder.mRlItem.setTag(position);
    }

    /**
     * 根据文本长度判断是否折叠
     */
    private void setTruncatedContent(String content, TextView textView) {
        // Null or empty content is set as is, which clears the view.
        if (!TextUtils.isEmpty(content)) {
            String replyContent;
            TextPaint tvPaint = textView.getPaint();  // 获取所在文本框的画笔
            // Space kept free at the end of the last row: the width of the label, the width of
            // "...", and 3dp of slack.
            int offsetWidth = (int) tvPaint.measureText(readMoreText) + (int) tvPaint.measureText("...") +
                    UIUtil.dip2px(context, 3.0);

            // Text that contains a newline is handled line by line, and only the first two lines
            // are considered.
            if (content.contains("\n")) {
                String text = content.substring(0, content.indexOf("\n"));
                float textLength = tvPaint.measureText(text);
                // When the first line alone is wider than a row, only that line is kept, followed
                // by the label and no "...".
                if (textLength > maxTextWidth) {
                    replyContent = text;
                    SpannableStringBuilder showContent = new SpannableStringBuilder(replyContent, 0, replyContent.length())
                            .append(readMoreText);
                    // The colour span covers the last four characters of the built text, which is
                    // where the label ends.
                    showContent.setSpan(new ForegroundColorSpan(Color.parseColor("#7bb5ff")),
                            showContent.length() - 4,
                            showContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(showContent);
                } else {
                    // This searches for a second newline, starting one character after the first.
                    int nextIndex = content.indexOf("\n", content.indexOf("\n") + 1);
                    // With a single newline the second line runs to the end of the content.
                    if (nextIndex < 0) {
                        nextIndex = content.length();
                    }
                    String nextLine = content.substring(content.indexOf("\n") + 1, nextIndex);
                    float nextLineLength = tvPaint.measureText(nextLine);
                    // The second line cannot hold "..." and the label as well, so it is shortened.
                    if (nextLineLength + offsetWidth > maxTextWidth) {  // 第二行显示不下“...”和readMoreText
                        int lineStart = content.indexOf("\n") + 1;
                        int index = nextIndex;
                        float contentWidth = tvPaint.measureText(content, lineStart, index);
                        // Shrinks index from the end of the second line until the measured second
                        // line fits one row minus offsetWidth.
                        if (contentWidth > maxTextWidth - offsetWidth) {
                            index--;
                            for (; tvPaint.measureText(content, lineStart, index) > maxTextWidth - offsetWidth; index--) {
                            }
                        }
                        // The kept text is the whole first line, its newline, and the shortened
                        // part of the second line.
                        replyContent = content.substring(0, index);
                        SpannableStringBuilder showContent = new SpannableStringBuilder(replyContent, 0, replyContent.length())
                                .append("...").append(readMoreText);
                        showContent.setSpan(new ForegroundColorSpan(Color.parseColor("#7bb5ff")),
                                showContent.length() - 4,
                                showContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(showContent);
                    } else {
                        // Both lines fit, so the text is kept up to the end of the second line and
                        // still given "..." and the label.
                        replyContent = content.substring(0, nextIndex);
                        SpannableStringBuilder showContent = new SpannableStringBuilder(replyContent, 0, replyContent.length())
                                .append("...").append(readMoreText);
                        showContent.setSpan(new ForegroundColorSpan(Color.parseColor("#7bb5ff")),
                                showContent.length() - 4,
                                showContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(showContent);
                    }
                }
            } else {
                // Without a newline, the number of rows is estimated from the total width. For
                // example, a 990px row with text 1800px wide and offsetWidth 150 gives 1950 / 990
                // = 1, plus 1 for the remainder, so 2 rows.
                float allcontentWidth = offsetWidth + tvPaint.measureText(content);
                int totalLines = (int) (allcontentWidth / maxTextWidth);
                if ((allcontentWidth % maxTextWidth) != 0) {//判断偏差值
                    totalLines += 1;
                }
                // With the same 990px row, text 2000px wide gives 2150 / 990 = 2, plus 1 for the
                // remainder, so 3 rows. That is more than maxLines, so the text is cut.
                if (totalLines > maxLines) {
                    int index = 0;
                    int offerWidth;
                    // The first guess of characters per row is the length divided by the estimated
                    // rows. For example, 90 characters over 3 rows gives a step of 30.
                    int cutIndex = content.length() / totalLines;
                    // Each pass moves index to the longest prefix from 0 whose width stays within
                    // i rows of maxTextWidth minus offerWidth. Only the last pass reserves offsetWidth.
                    for (int i = 1; i <= maxLines; i++) {
                        //第n行字数
                        if (i == maxLines) {
                            offerWidth = offsetWidth;
                        } else {
                            offerWidth = 0;
                        }
                        // The end index moves forward by one guessed row, capped at the text
                        // length so that measureText stays in range.
                        index += cutIndex;
                        if (index > content.length()) {
                            index = content.length();
                        }
                        //从0到第n行的宽度
                        float subContentWidth = tvPaint.measureText(content, 0, index);

                        // The prefix is too wide, so the index is stepped back one character at a
                        // time until it fits.
                        if (subContentWidth > i * maxTextWidth - offerWidth) {//超过了最大宽度，则字数逐次减少，知道小于最大宽度
                            index--;
                            for (; tvPaint.measureText(content,
                                    0, index) > i * maxTextWidth - offerWidth; index--) {
                            }
                        } else {//没有超过最大宽度，则字数逐次递增，知道大于最大宽度
                            // The prefix fits, so the index grows until its width reaches the
                            // limit or passes the end. It then backs off by one, leaving the last
                            // index that fits, which may be the full length.
                            index++;
                            if (index > content.length()) {
                                index = content.length();
                            }
                            while (tvPaint.measureText(content, 0, index) < i * maxTextWidth - offerWidth) {
                                index++;
                                if (index > content.length()) {
                                    break;
                                }
                            }
                            index--;
                        }
                    }
                    // The kept prefix ends where the last pass left the index, and it is followed
                    // by "..." and the label.
                    replyContent = content.substring(0, index);
                    SpannableStringBuilder showContent = new SpannableStringBuilder(replyContent, 0, replyContent.length())
                            .append("...").append(readMoreText);
                    showContent.setSpan(new ForegroundColorSpan(Color.parseColor("#7bb5ff")),
                            showContent.length() - 4,
                            showContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(showContent);
                } else {
                    //不需要折叠
                    SpannableStringBuilder showContent = new SpannableStringBuilder(content, 0, content.length())
                            .append(readMoreText);
                    // Text that is not cut still gets the label appended and coloured.
                    showContent.setSpan(new ForegroundColorSpan(Color.parseColor("#7bb5ff")),
                            showContent.length() - 4,
                            showContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(showContent);
                }
            }
        } else {
            // Null or empty content is passed straight to setText without any measuring.
            textView.setText(content);
        }
    }


    @Override
    public void onClick(View v) {
        if (!ClickFilter.isRapidClick()) {
            Intent intent = new Intent(context, MyMsgDetailActivity.class);

            // The position tag set in onBindViewHolder picks the bean, and its noticeId is passed
            // to the detail screen as "msgId".
            MyMsgBean bean = items.get((Integer) v.getTag());
            intent.putExtra("msgId", bean.noticeId);
            // The bean is marked read and the list is refreshed before the activity starts, so the
            // unread dot is gone on return.
            bean.isRead = 1;
            notifyDataSetChanged();

            context.startActivity(intent);
        }
    }

    static class MsgTipViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        View mRlItem;
        @BindView(R.id.indicator_unread)
        View mIndicatorUnread;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        public MsgTipViewHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }
}
