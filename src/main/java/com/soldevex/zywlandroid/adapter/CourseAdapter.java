/*
 * Adapts a list of CourseBean to at most four rows of course_item, each showing cover, name, a
 * price or free label, and the courseware count. Rows are reused through a ViewHolder kept in the
 * view's tag, so getView inflates only when there is no row to recycle.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.CourseBean;
import com.soldevex.zywlandroid.support.ImageLoader;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
	public List<CourseBean> courses;
	public Context context;

	public CourseAdapter(Context context, List<CourseBean> courses) {
		this.context = context;
		this.courses = courses;
	}

	@Override
	public int getCount() {
		// Caps the rows at four: six courses give 4, three give 3, and a null list gives 0.
		return courses == null ? 0 : (courses.size() > 4 ? 4 : courses.size());
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled row the layout is inflated once and its views cached in the tag; later
		// calls read them back instead of searching the view tree.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.course_item, parent, false);
			holder = new ViewHolder();
			holder.rootLayout = convertView.findViewById(R.id.rl_course_item);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_course);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_course_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_course_price);
			holder.attachView = (TextView) convertView.findViewById(R.id.tv_course_attachment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseBean course = courses.get(position);
		ImageLoader.loadImage(context, course.picUrl, holder.coverImage);
		holder.titleView.setText(course.courseName);
		// A price of exactly 0 reads as the free string; any other value is formatted into
		// price_str.
		String price = course.price == 0 ? context.getString(R.string.free) : context
				.getString(R.string.price_str,
						course.price);
		holder.priceView.setText(price);
		holder.attachView.setText(context.getString(R.string.attach_str, course.courseWareCount));

		return convertView;
	}

	public static class ViewHolder {
		public View rootLayout;
		public ImageView coverImage;
		public TextView titleView;
		public TextView priceView, attachView;
	}
}
