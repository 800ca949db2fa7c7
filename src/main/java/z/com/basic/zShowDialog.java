/*
 * Single-choice dialog over a list of Type items. It opens with the selected item checked. A tap
 * marks only the tapped item selected, shows its name in tv, reports the list and the chosen id,
 * and closes the dialog.
 */
package z.com.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import java.util.ArrayList;

import z.ui.extend.Type;

public class zShowDialog {

	public interface DialogInterface {
		public void returnData(ArrayList<Type> types, String id);
	}

	// 单选框
	public static void showRadioDialog(Activity activity, String title, final TextView tv, final ArrayList<Type> types,
			final DialogInterface fun) {
		String[] names = new String[types.size()];
		// -1 means no item is checked; if several items are selected, the last one wins.
		int checked = -1;
		for (int i = 0; i < names.length; i++) {
			names[i] = types.get(i).getTypeName();
			if (types.get(i).isSelect())
				checked = i;
		}
		new AlertDialog.Builder(activity).setTitle(title)
				.setSingleChoiceItems(names, checked, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						for (int i = 0; i < types.size(); i++)
							types.get(i).setSelect(i == which);
						tv.setText(types.get(which).getTypeName());
						// The id is passed as its decimal string, so 7 becomes "7".
						fun.returnData(types, types.get(which).getTypeIdL() + "");
						dialog.dismiss();
					}
				}).show();
	}
}
