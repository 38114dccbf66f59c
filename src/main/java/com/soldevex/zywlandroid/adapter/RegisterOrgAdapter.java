/*
 * Shows registered organisations as logo tiles and lets the user pick one. Tapping a row stores
 * its bean in selectedOrg and redraws all rows; each bind marks a row selected only when its bean
 * is that same object.
 */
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
	 * null means no organisation has been tapped. Otherwise this is the single selected org, kept
	 * as the object so that it stays the same when items is filtered.
	 */
	RegisterOrgBean selectedOrg;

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
		final RegisterOrgBean org = items.get(position);

		ViewHolder holder = (ViewHolder) viewHolder;
		ImageLoader.loadImageWithPlaceholder(context, org.logo, holder.logoView,
				R.drawable.img_default, R.drawable.img_default);

		// Compares by reference, so an equal but distinct bean from a reloaded list does not show
		// as selected.
		holder.itemView.setSelected(selectedOrg == org);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedOrg = org;
				// A full refresh rebinds the previously selected row so it loses its selected
				// state.
				notifyDataSetChanged();
			}
		});
	}

	public RegisterOrgBean getSelectedOrg() {
		// Returns null until a row is tapped.
		return selectedOrg;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView logoView;

		public ViewHolder(View itemView) {
			super(itemView);

			logoView = (ImageView) itemView.findViewById(R.id.iv_org);
		}
	}
}
