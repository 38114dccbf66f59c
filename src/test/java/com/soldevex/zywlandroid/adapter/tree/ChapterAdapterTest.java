/*
 * Checks the chapter tree adapter without a RecyclerView: holders are created and bound by hand
 * against a bare FrameLayout parent, and rows are clicked directly. Each test starts from the same
 * seven-node tree with every node visible. A parent of "-1" marks a top-level chapter.
 */
package com.soldevex.zywlandroid.adapter.tree;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.ChapterFirstBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The chapter tree as CourseDetailChapterFragment builds it: chapter rows fold and unfold their
 * sections and coursewares, and a courseware tap is reported and becomes the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterAdapterTest {
    private Application app;
    private ChapterAdapter adapter;
    private FrameLayout parent;
    private ChapterFirstBean.ChapterThirdBean firstWare;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        parent = new FrameLayout(app);
        // The up arrow is passed first; the first test shows that an open chapter carries it and a
        // folded one carries the down arrow.
        adapter = new ChapterAdapter(null, app, new ArrayList<TreeNode>(), 1,
                R.drawable.arrow_grey_stroke_up_ic, R.drawable.arrow_grey_stroke_down_ic);
        // chapter c1 > section s1 > w1, w2; c1 > w3 directly; chapter c2 > w4
        List<TreeNode> nodes = new ArrayList<>();
        nodes.add(new TreeNode("c1", "-1", "Chapter 1"));
        nodes.add(new TreeNode("s1", "c1", "Section 1"));
        firstWare = ware("w1");
        nodes.add(new TreeNode("w1", "s1", "Ware 1", firstWare));
        nodes.add(new TreeNode("w2", "s1", "Ware 2", ware("w2")));
        nodes.add(new TreeNode("w3", "c1", "Ware 3", ware("w3")));
        nodes.add(new TreeNode("c2", "-1", "Chapter 2"));
        nodes.add(new TreeNode("w4", "c2", "Ware 4", ware("w4")));
        adapter.setData(nodes, 1);
    }

    private static ChapterFirstBean.ChapterThirdBean ware(String id) {
        ChapterFirstBean.ChapterThirdBean bean = new ChapterFirstBean.ChapterThirdBean();
        bean.id = id;
        bean.cwName = id;
        bean.cwType = "0";
        return bean;
    }

    private RecyclerView.ViewHolder bind(int position) {
        // The view type for the position picks which row layout is inflated.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void chapterRowFoldsAndUnfoldsItsSubtree() {
        // All seven nodes start visible, and view types 0, 1 and 2 belong to the chapter, section
        // and courseware rows.
        assertEquals(7, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
        assertEquals(R.drawable.arrow_grey_stroke_up_ic, adapter.nodes.get(0).getIcon());

        // Folding c1 hides all four of its descendants, the section's own wares included, leaving
        // c1, c2 and w4.
        bind(0).itemView.performClick();
        assertEquals(3, adapter.getItemCount());
        assertEquals("Chapter 2", adapter.nodes.get(1).getTitle());
        assertEquals(R.drawable.arrow_grey_stroke_down_ic, adapter.nodes.get(0).getIcon());

        // toggleNode does the same step without a click and brings all four rows back.
        adapter.toggleNode(0);
        assertEquals(7, adapter.getItemCount());
    }

    @Test
    public void coursewareTapIsReportedAndSelected() {
        final List<ChapterFirstBean.ChapterThirdBean> picked = new ArrayList<>();
        adapter.setChapterClickListener(new ChapterAdapter.ChapterClickListener() {
            @Override
            public void onChapterClick(ChapterFirstBean.ChapterThirdBean chapterItem) {
                picked.add(chapterItem);
            }
        });
        // Resets the static click filter so that state left by earlier clicks cannot swallow this
        // tap.
        ClickFilter.reset();
        // Position 2 is w1, the first ware under section s1.
        bind(2).itemView.findViewById(R.id.rl_third_chapter).performClick();
        assertEquals(1, picked.size());
        assertSame(firstWare, picked.get(0));
        // The same bean object is both reported and kept as the selection.
        assertSame(firstWare, adapter.getSelectedChapter());
        // A courseware tap folds nothing.
        assertEquals(7, adapter.getItemCount());
    }
}
