/*
 * Feeds a list of Category objects to a RecyclerView, where each row shows the name and, when a
 * key is present, that key's icon. Tapping a row starts A_TaskList with the category's key and
 * name as extras.
 */
package com.zenbenia.zenbenia.cat_list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.task_list.A_TaskList;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

	private LayoutInflater inflater;
	private ArrayList<Category> categories = new ArrayList<>();

	public CategoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setCategories(ArrayList<Category> categories) {
		// Keeps the caller's list itself, not a copy. notifyDataSetChanged then rebinds every row,
		// so later changes to that list appear on the next bind.
		this.categories = categories;
		this.notifyDataSetChanged();
	}

	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = inflater.inflate(R.layout.fr_category_single, viewGroup, false);
		return new CategoryViewHolder(view);
	}

	@Override
	public void onBindViewHolder(CategoryViewHolder holder, int position) {
		Category c = categories.get(position);
		holder.titleView.setText(c.getName());
		
		// With a null or empty key, the image view keeps whatever image it already had, including
		// one from an earlier bind of a recycled holder.
		if (!AppUtils.isNullOrEmpty(c.getKey()))
			holder.iconView.setImageResource(c.getImageResource());
	}

	@Override
	public int getItemCount() {
		return categories.size();
	}

	/**
	 * An inner, non-static class so onClick can read the adapter's current categories list.
	 */
	public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView titleView;
		private ImageView iconView;

		public CategoryViewHolder(View view) {
			super(view);

			view.setOnClickListener(this);

			titleView = view.findViewById(R.id.catName);
			titleView.setTypeface(LuL.primaryFont);

			iconView = view.findViewById(R.id.catImg);
		}

		@Override
		public void onClick(View v) {
			Context ctx = v.getContext();
			// The holder's current position in the adapter indexes the same list that
			// onBindViewHolder reads.
			int position = getAdapterPosition();
			Category c = categories.get(position);

			Intent intent = new Intent(ctx, A_TaskList.class);
			intent.putExtra("ClickedCategory", c.getKey());
			intent.putExtra("ClickedCatName", c.getName());
			ctx.startActivity(intent);
		}
	}

}
