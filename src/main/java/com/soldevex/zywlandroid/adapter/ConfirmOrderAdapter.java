/*
 * Feeds a list widget with one row per order on the order confirmation screen, showing the course
 * picture, organisation name, course name, formatted price and class name. getView inflates
 * confirm_order_item only when no recycled row is offered and caches its five child views in a
 * ConfirmOrderHolder stored as the row's tag. Later calls reuse that holder to refill the row from
 * the bean at the requested position.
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
import com.soldevex.zywlandroid.bean.ConfirmOrderBean;
import com.soldevex.zywlandroid.support.ImageLoader;

import java.util.List;

/**
 * 确认订单适配器
 */
public class ConfirmOrderAdapter
    extends BaseAdapter{

  /**
   * Backing list; when it is null getCount reports 0 rows, but getItem and getView index it with
   * no null check.
   */
  private List<ConfirmOrderBean> orders;
  /**
   * Used for image loading and for formatting the price resource; the inflater uses the parent's
   * context instead.
   */
  private Context context;

  public ConfirmOrderAdapter(List<ConfirmOrderBean> orders, Context context) {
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


    ConfirmOrderBean bean = orders.get(position);
    ConfirmOrderHolder holder;
    // A null convertView means there is no row to recycle, so one is inflated with attachToRoot
    // false because the list adds the row itself. Otherwise the holder saved in the tag spares
    // repeated findViewById lookups.
    if (convertView == null) {
      View view = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.confirm_order_item, parent, false);
      holder = new ConfirmOrderHolder();

      holder.courseImageView = (ImageView) view.findViewById(R.id.iv_course);
      holder.orgNameView = (TextView) view.findViewById(R.id.tv_org_name);
      holder.courseNameView = (TextView) view.findViewById(R.id.tv_course_name);
      holder.priceView = (TextView) view.findViewById(R.id.tv_course_price);
      holder.classValueView = (TextView) view.findViewById(R.id.tv_class_value);

      view.setTag(holder);
      convertView = view;
    } else {
      holder = (ConfirmOrderHolder) convertView.getTag();
    }

    ImageLoader.loadImage(context,bean.picUrl,holder.courseImageView);
    holder.orgNameView.setText(bean.orgName);
    holder.courseNameView.setText(bean.courseName);
    // price_str is a format resource whose placeholder is filled with bean.price.
    holder.priceView.setText(context.getString(R.string.price_str,bean.price));
    // classInfo must be non-null for every order, or this line throws.
    holder.classValueView.setText(bean.classInfo.className);

    return convertView;

  }


  /**
   * Caches a row's child views; exactly one instance lives in each row's tag.
   */
  public static class ConfirmOrderHolder {
    ImageView courseImageView;
    TextView orgNameView;
    TextView courseNameView;
    TextView priceView;
    TextView classValueView;
  }
}
