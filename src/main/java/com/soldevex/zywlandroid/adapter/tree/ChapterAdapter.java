/*
 * A tree adapter for a chapter list with three row kinds: header rows, middle text rows, and leaf
 * chapter rows whose TreeNode tag holds a ChapterThirdBean. getItemViewType picks the kind from
 * the tag and the node value, onCreateViewHolder inflates the matching layout, and bindNode fills
 * it. Taps on leaf rows go through this class's onClick, which tells the ChapterClickListener,
 * records selectedChapter and redraws so the highlight moves. Header taps use the base class
 * toggle.
 */
package com.soldevex.zywlandroid.adapter.tree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.ChapterFirstBean;

import java.util.List;

/**
 * 章节树列表适配器
 */
public class ChapterAdapter extends BaseTreeAdapter implements View.OnClickListener {
    /**
     * 选择的章节 第三级
     */
    private ChapterFirstBean.ChapterThirdBean selectedChapter;
    /**
     * 是否显示已学习标识
     */
    private boolean showStudyMark = true;
    /**
     * 章节点击监听
     */
    private ChapterClickListener chapterClickListener;

    public ChapterAdapter(RecyclerView recyclerView, Context context, List<TreeNode> data, int expandLevel, int expandedIcon, int collapsedIcon) {
        super(recyclerView, context, data, expandLevel, expandedIcon, collapsedIcon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates chapter_item_b and type 2 inflates chapter_item_c; type 0 and any other
        // type use chapter_item_a, the layout with the expand arrow.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            holder = new TextHolder(View.inflate(context, R.layout.chapter_item_b, null));
        } else if (viewType == 2) {
            holder = new ThirdChapterHolder(View.inflate(context, R.layout.chapter_item_c, null));
        } else {
            holder = new NodeHolder(View.inflate(context, R.layout.chapter_item_a, null));
        }
        return holder;
    }

    @Override
    public void bindNode(TreeNode node, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NodeHolder) {
            // An icon of -1 means the node has no children, as set by TreeNodeUtils.updateIcon.
            // INVISIBLE hides the arrow but keeps the space it takes in the layout.
            if (node.getIcon() == -1) {
                ((NodeHolder) holder).arrowView.setVisibility(View.INVISIBLE);
            } else {
                ((NodeHolder) holder).arrowView.setVisibility(View.VISIBLE);
                ((NodeHolder) holder).arrowView.setImageResource(node.getIcon());
            }
            ((NodeHolder) holder).labelView.setText(node.getTitle());
        } else if (holder instanceof TextHolder) {
            ((TextHolder) holder).textView.setText(node.getTitle());
        } else if (holder instanceof ThirdChapterHolder) {
            ((ThirdChapterHolder) holder).titleView.setText(node.getTitle());
            // Leaf rows are created only for nodes whose tag is a ChapterThirdBean, so this cast
            // matches getItemViewType. The bean is also stored as the root view's tag so that
            // onClick knows which chapter was tapped.
            ChapterFirstBean.ChapterThirdBean thirdBean = (ChapterFirstBean.ChapterThirdBean) node.tag;
            // The selection is matched by id, not by object, so a selected chapter built elsewhere
            // still highlights the row with the same id.
            if (selectedChapter != null && thirdBean.id.equals(selectedChapter.id)) {
                ((ThirdChapterHolder) holder).titleView.setSelected(true);
            } else {
                ((ThirdChapterHolder) holder).titleView.setSelected(false);
            }
            ((ThirdChapterHolder) holder).rootView.setOnClickListener(this);
            ((ThirdChapterHolder) holder).rootView.setTag(thirdBean);

            // cwType codes "0" to "6" choose the content-type icon, in this order: video, audio,
            // exam, practice, ppt, doc, pdf.
            if ("0".equals(thirdBean.cwType)) {
                ((ThirdChapterHolder) holder).iconView.setImageResource(R.drawable.chapter_video);
            } else if ("1".equals(thirdBean.cwType)) {
                ((ThirdChapterHolder) holder).iconView.setImageResource(R.drawable.chapter_audio);
            } else if ("2".equals(thirdBean.cwType)) {
                ((ThirdChapterHolder) holder).iconView.setImageResource(R.drawable.chapter_exam);
            } else if ("3".equals(thirdBean.cwType)) {
                ((ThirdChapterHolder) holder).iconView.setImageResource(R.drawable.chapter_practice);
            } else if ("4".equals(thirdBean.cwType)) {
                ((ThirdChapterHolder) holder).iconView.setImageResource(R.drawable.chapter_ppt);
            } else if ("5".equals(thirdBean.cwType)) {
                ((ThirdChapterHolder) holder).iconView.setImageResource(R.drawable.chapter_doc);
            } else if ("6".equals(thirdBean.cwType)) {
                ((ThirdChapterHolder) holder).iconView.setImageResource(R.drawable.chapter_pdf);
            }

            // The studied badge shows only when both the bean flag and showStudyMark are set; GONE
            // removes its space when it is hidden.
            if (thirdBean.isStudy && showStudyMark) {
                ((ThirdChapterHolder) holder).studyBadgeView.setVisibility(View.VISIBLE);
            } else {
                ((ThirdChapterHolder) holder).studyBadgeView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // This replaces the base level-based type. A ChapterThirdBean tag gives 2, a node value of
        // "-1" gives 0, and anything else gives 1.
        if (nodes.get(position).tag instanceof ChapterFirstBean.ChapterThirdBean) {
            return 2;
        } else {
            if ("-1".equals(nodes.get(position).getValue())) {
                return 0;
            } else {
                return 1;
            }

        }
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickFilter reports as rapid is dropped.
        if (ClickFilter.isRapidClick()) {

        } else {
            Object tag = v.getTag();
            switch (v.getId()) {
                case R.id.rl_third_chapter:
                    // Only the leaf row's root view carries this id, and bindNode sets its tag.
                    if (tag != null && tag instanceof ChapterFirstBean.ChapterThirdBean) {
                        ChapterFirstBean.ChapterThirdBean thirdBean = (ChapterFirstBean.ChapterThirdBean) tag;
                        // The selection changes only when a listener is set, so with no listener a
                        // tap has no visible effect.
                        if (chapterClickListener != null) {
                            chapterClickListener.onChapterClick(thirdBean);
                            selectedChapter = thirdBean;
                            notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public ChapterFirstBean.ChapterThirdBean getSelectedChapter() {
        return selectedChapter;
    }

    /**
     * This does not redraw; call notifyDataSetChanged afterwards for the highlight to move.
     */
    public void setSelectedChapter(ChapterFirstBean.ChapterThirdBean selectedChapter) {
        this.selectedChapter = selectedChapter;
    }

    /**
     * Redraws all rows so the badges appear or disappear at once.
     */
    public void setShowStudyMark(boolean show) {
        showStudyMark = show;
        notifyDataSetChanged();
    }

    public void setChapterClickListener(ChapterClickListener chapterClickListener) {
        this.chapterClickListener = chapterClickListener;
    }


    /**
     * Holder for type 0 rows: a label plus an expand arrow.
     */
    static class NodeHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public ImageView arrowView;

        public NodeHolder(View view) {
            super(view);
            labelView = (TextView) view.findViewById(R.id.id_treenode_label);
            arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Holder for type 1 rows, which show only the title.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holder for leaf chapter rows; rootView is the clickable area whose id onClick checks.
     */
    static class ThirdChapterHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public ImageView iconView;
        public TextView studyBadgeView;

        public ThirdChapterHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rl_third_chapter);
            titleView = (TextView) itemView.findViewById(R.id.tv_content);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            studyBadgeView = (TextView) itemView.findViewById(R.id.tv_already_study);

        }
    }

    /**
     * Callback for taps on leaf chapter rows; it is called before selectedChapter is updated.
     */
    public interface ChapterClickListener {
        /**
         * 章节点击
         *
         * @param chapterItem 章节项
         */
        void onChapterClick(ChapterFirstBean.ChapterThirdBean chapterItem);
    }


}
