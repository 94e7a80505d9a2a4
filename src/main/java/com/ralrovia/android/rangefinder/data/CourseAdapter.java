/*
 * Binds a list of Course objects to rows of the item_course layout, showing each course's name and
 * a formatted location line built from city, state, zip and country.
 */
package com.ralrovia.android.rangefinder.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrovia.android.rangefinder.R;
import com.ralrovia.android.rangefinder.util.RangeUtils;

import java.util.List;

public class CourseAdapter extends ArrayAdapter<Course> {
	public CourseAdapter(Context context, List<Course> courses) {
		super(context, R.layout.item_course, courses);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Course course = getItem(position);
		// A new row is inflated only when the list offers no recycled view; passing false leaves
		// attaching the row to parent to the list itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_course, parent, false);  
		}
		
		TextView courseName = convertView.findViewById(R.id.courseName);
		TextView addressText = convertView.findViewById(R.id.address);
		
		courseName.setText(course.getName());
		addressText.setText(RangeUtils.formatAddress(null, course.getCity(), course.getState(), course.getZip(), course.getCountry()));
		// The Course is kept as the row's tag, so code holding the view can read back its item.
		convertView.setTag(course);

		return convertView;
	}
}
