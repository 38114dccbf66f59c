package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.RegisterOrgBean;
import com.soldevex.zywlandroid.support.ImageLoader;

public class RegisterOrgAdapter extends BaseRecyclerAdapter<RegisterOrgBean> {
	Context context;
	/**
	 * -1 means no organisation has been tapped. Otherwise this is the index in items of the single
	 * selected row.
	 */
	int selectedPos = -1;

	public RegisterOrgAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.register_org_item, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		RegisterOrgBean org = items.get(position);

		ViewHolder holder = (ViewHolder) viewHolder;
		ImageLoader.loadImageWithPlaceholder(context, org.logo, holder.logoView,
				R.drawable.img_default, R.drawable.img_default);

		// Selection is drawn through the view's selected state. The full refresh on click clears
		// the old row and marks the new one.
		holder.itemView.setSelected(selectedPos == position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = position;
				notifyDataSetChanged();
			}
		});
	}

	public RegisterOrgBean getSelectedOrg() {
		// Returns null until a row is tapped. The stored index is not adjusted if items changes
		// later.
		return selectedPos == -1 ? null : items.get(selectedPos);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView logoView;

		public ViewHolder(View itemView) {
			super(itemView);

			logoView = (ImageView) itemView.findViewById(R.id.iv_org);
		}
	}
}
