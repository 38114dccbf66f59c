/*
 * Lists the courses in an order, one orderlist_item_item row per OrderCourseBean. The cover,
 * organisation and class text come from productParam, a JSON string parsed into OrderProductParam
 * on each getView; the course name and price come from the bean itself. Rows are recycled through
 * a ViewHolder kept in the view's tag.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.OrderCourseBean;
import com.soldevex.zywlandroid.bean.OrderProductParam;
import com.soldevex.zywlandroid.support.ImageLoader;

import java.util.List;

public class OrderCourseAdapter extends BaseAdapter {
	private List<OrderCourseBean> orders;
	private Context context;

	public OrderCourseAdapter(List<OrderCourseBean> orders, Context context) {
		this.orders = orders;
		this.context = context;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.orderlist_item_item, parent, false);
			holder = new ViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_course);
			holder.orgNameView = (TextView) convertView.findViewById(R.id.tv_org_name);
			holder.classNameView = (TextView) convertView.findViewById(R.id.tv_course_class);
			holder.courseNameView = (TextView) convertView.findViewById(R.id.tv_course_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_course_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderCourseBean course = orders.get(position);
		// When parsing yields null, the else branch blanks the org and class text and passes an
		// empty URL for the cover, so a recycled row keeps none of the previous order's details.
		OrderProductParam param = GsonUtils.fromJson(course.productParam, OrderProductParam.class);
		if (param != null) {
			ImageLoader.loadImage(context, param.coursePicUrl, holder.coverImage);
			holder.orgNameView.setText(param.courseOrgName);
			// With both times empty the class line is the name with the unlimit string on a second
			// line; otherwise it is name, newline, start-end, and an empty side is simply left
			// blank.
			if (TextUtils.isEmpty(param.classStartTime) && TextUtils.isEmpty(param.classEndTime)) {
				holder.classNameView.setText(param.className + "\n" + context
						.getString(R.string.unlimit));
			} else {
				holder.classNameView.setText(param.className + "\n" + param.classStartTime
						+ "-" + param.classEndTime);
			}
		} else {
			ImageLoader.loadImage(context, "", holder.coverImage);
			holder.orgNameView.setText("");
			holder.classNameView.setText("");
		}
		holder.courseNameView.setText(course.productName);

		// Prices below 0.001 count as free, so a float such as 0.0001 shows the free string rather
		// than a formatted amount.
		if (course.productPrice < 0.001F) {
			holder.priceView.setText(context.getString(R.string.free));
		} else {
			holder.priceView.setText(context.getString(R.string.price_str,
					course.productPrice));
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView coverImage;
		TextView orgNameView, courseNameView, classNameView, priceView;
	}
}
