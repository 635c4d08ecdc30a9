/*
 * Shows three card rows; a tap stores a number for that row in the static field type and starts
 * the matching activity.
 */
package com.lorderex.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragment;

public class MyCardFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Static, so the value stays readable after this fragment is gone. It is set to 1, 2 or 3
	 * before each startActivity and is 0 until a row is tapped.
	 */
	public static int type;
	RelativeLayout rl_mydrivercard;
	RelativeLayout rl_mytrvalcard;
	RelativeLayout rl_myinsurelist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_mycard, null);
		findId(view);
		setListener(view);
		return view;
	}

	private void findId(View view) {
		rl_mydrivercard = (RelativeLayout) view
				.findViewById(R.id.rl_mydrivercard);
		rl_mytrvalcard = (RelativeLayout) view.findViewById(R.id.rl_mytrvalcard);
		rl_myinsurelist = (RelativeLayout) view
				.findViewById(R.id.rl_myinsurelist);

	}

	private void setListener(View view) {
		rl_mydrivercard.setOnClickListener(this);
		rl_mytrvalcard.setOnClickListener(this);
		rl_myinsurelist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The three rows registered in setListener share this handler and are told apart by view
		// id; any other id does nothing.
		switch (v.getId()) {
		case R.id.rl_mydrivercard:
			type = 1;
			startActivity(new Intent(getActivity(),
					MyDriverCardShowActivity.class));
			break;
		case R.id.rl_mytrvalcard:
			type = 2;
			startActivity(new Intent(getActivity(),
					MyCarCardPicShowActivity.class));
			break;
		case R.id.rl_myinsurelist:
			type = 3;
			startActivity(new Intent(getActivity(), MyInsureShowActivity.class));
			break;

		default:
			break;
		}
	}

}
