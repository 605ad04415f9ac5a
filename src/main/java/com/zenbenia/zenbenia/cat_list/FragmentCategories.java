/*
 * Displays a fixed set of categories in a vertical RecyclerView. onCreateView inflates the layout,
 * attaches a CategoryAdapter, and fills it synchronously through loadCategories. It then hides the
 * progress bar, so the bar is already invisible when the view is returned. Categories are built in
 * code, not fetched. Each one pairs a three-letter key that Category.getImageResource recognizes
 * with a name taken from string resources, and the order they are added is the order shown.
 */
package com.zenbenia.zenbenia.cat_list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;

import java.util.ArrayList;

public class FragmentCategories extends Fragment {

	private CategoryAdapter adapter;
	private ProgressBar progressBar;

	public FragmentCategories() {
		// Required empty public constructor
	}

	/**
	 * Nothing is written to the bundle and the superclass method is not called, so this fragment
	 * saves no state here.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_categories, container, false);

		this.progressBar = view.findViewById(R.id.progressBar);

		// Set the adapter
		RecyclerView recyclerView = view.findViewById(R.id.listCatsRV);
		// A LinearLayoutManager given only a context lays rows out vertically.
		recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
		this.adapter = new CategoryAdapter(this.getActivity());
		recyclerView.setAdapter(this.adapter);

		// This must run after the adapter is created, because loadCategories hands its list to
		// this.adapter.
		this.loadCategories();

		// Hide progress bar
		this.progressBar.setVisibility(View.INVISIBLE);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void loadCategories() {

		// Fourteen categories are added. getImageResource also knows keys such as "mus", "pho" and
		// "wri", which are not added here and so never show on this screen.
		ArrayList<Category> categories = new ArrayList<>();
		final Category goals = new Category();
		goals.setKey("goa");
		goals.setName(LuL.getResString(R.string.cat_goals));
		categories.add(goals);
		final Category arts = new Category();
		arts.setKey("art");
		arts.setName(LuL.getResString(R.string.cat_arts));
		categories.add(arts);
		final Category career = new Category();
		career.setKey("car");
		career.setName(LuL.getResString(R.string.cat_career));
		categories.add(career);
		final Category fitness = new Category();
		fitness.setKey("fit");
		fitness.setName(LuL.getResString(R.string.cat_fitness));
		categories.add(fitness);
		final Category food = new Category();
		food.setKey("foo");
		food.setName(LuL.getResString(R.string.cat_food));
		categories.add(food);
		final Category fun = new Category();
		fun.setKey("fun");
		fun.setName(LuL.getResString(R.string.cat_fun));
		categories.add(fun);
		final Category household = new Category();
		household.setKey("hou");
		household.setName(LuL.getResString(R.string.cat_household));
		categories.add(household);
		final Category humanity = new Category();
		humanity.setKey("hum");
		humanity.setName(LuL.getResString(R.string.cat_humanity));
		categories.add(humanity);
		final Category mental = new Category();
		mental.setKey("men");
		mental.setName(LuL.getResString(R.string.cat_mental));
		categories.add(mental);
		final Category outdoors = new Category();
		outdoors.setKey("out");
		outdoors.setName(LuL.getResString(R.string.cat_outdoors));
		categories.add(outdoors);
		final Category reading = new Category();
		reading.setKey("rea");
		reading.setName(LuL.getResString(R.string.cat_reading));
		categories.add(reading);
		final Category school = new Category();
		school.setKey("sch");
		school.setName(LuL.getResString(R.string.cat_school));
		categories.add(school);
		final Category social = new Category();
		social.setKey("soc");
		social.setName(LuL.getResString(R.string.cat_social));
		categories.add(social);
		final Category travel = new Category();
		travel.setKey("tra");
		travel.setName(LuL.getResString(R.string.cat_travel));
		categories.add(travel);

		// Replaces the adapter's list with this one and refreshes every row.
		this.adapter.setCategories(categories);
	}

}
