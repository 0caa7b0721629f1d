/*
 * Lets the user pick quotes. It reads the current selection from the "typeSele" extra, lists the
 * quotes in types with price, change and an add or cut icon, and toggles selection through
 * SelectToggleListener. While resumed it is registered on EventBus and starts the MQTT service, so
 * pushed quotes replace their rows in place. The back key returns the selection to MainActivity in
 * a new TypeSelectedBunndle.
 */
package com.belbeto.activity.quotation;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belbeto.activity.MainActivity;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.bunndle.TypeSelectedBunndle;
import com.belbeto.widget.markers.Holder;
import com.belbeto.widget.mqtt.MQTTService;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @program TypeSelectedActivity
 * @description 合约品种选择
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TypeSelectedActivity extends BaseActivity {

	private ListView listView;

	private LinearLayout titleLayout;
	/**
	 * Quotes the user has chosen; filled from the intent, changed by SelectToggleListener and sent
	 * back in returnToMain.
	 */
	ArrayList<ImmediateResBody> selectedTypes;
	/**
	 * Quotes the list shows; onEventMainThread swaps in newer data by Code.
	 */
	ArrayList<ImmediateResBody> types;

	TypeListAdapter adapter;

	public TypeSelectedActivity() {
		types = new ArrayList<ImmediateResBody>();
		selectedTypes = new ArrayList<ImmediateResBody>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_select);
		// permitAll lifts StrictMode's thread checks, so disk and network calls on the main thread
		// are not flagged.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		readSelection();
		initListView();
		requestLastClosePrices();
	}

	private void readSelection() {
		TypeSelectedBunndle selection = (TypeSelectedBunndle) getIntent().getSerializableExtra("typeSele");
		if (null != selection) {
			selectedTypes.clear();
			// The elements are copied into this activity's own list, so later edits here leave the
			// received bundle's list unchanged.
			selectedTypes.addAll(selection.imedieListAll);
		}

	}

	private void initListView() {

		initTitleBar();

		listView = (ListView) findViewById(R.id.lv_type_sele);

		adapter = new TypeListAdapter();
		listView.setAdapter(adapter);

	}

	/**
	 * EventBus calls this on the main thread while the activity is registered, between onResume
	 * and onPause. A quote whose Code is already in types replaces that entry at the same index,
	 * which keeps the row order. An unknown Code, or an empty types list, leaves types unchanged.
	 */
	public void onEventMainThread(ImmediateResBody data) {
		if (types.size() > 0) {
			for (int i = 0; i < types.size(); i++) {
				if (types.get(i).Code.equals(data.Code)) {
					types.remove(i);
					types.add(i, data);
					break;
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void initTitleBar() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		titleBar.showBackTitle("天津贵金属");
		titleBar.setCallback(new TypeSelectedCloseListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back hands the selection to MainActivity before the key reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMain();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}

		return super.onKeyDown(keyCode, event);
	}

	final void returnToMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the top and delivers this
		// intent to it instead of creating another instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		TypeSelectedBunndle sel = new TypeSelectedBunndle();
		// A fresh bundle carries a copy of the selection, and the FLAG extra names this screen as
		// the sender.
		sel.imedieListAll.addAll(selectedTypes);
		intent.putExtra("typeSele", sel);
		intent.putExtra("FLAG", "TypeSelectedActivity");
		startActivity(intent);
		finish();
	}

	// ******************************************************************************* Util Methods
	private void requestLastClosePrices() {
		showDialog();
		sendRequest(new OtherPortConver(ReqUrlBody.URL_LAST_CLOSE_PRICE), new Holder(), new LastClosePriceCallback(this));
	}

	// 启动Mqtt服务
	@Override
	protected void onResume() {
		super.onResume();
		// The service check and start run off the main thread.
		new Thread(new MqttStarterRunnable(this)).start();
		// Registering here and unregistering in onPause keeps one registration per resume;
		// EventBus rejects a second register of the same subscriber.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The service is stopped on every pause and started again by onResume.
		if (ToolUtils.isMqttServiceRunning(getApplication())) {
			stopMqttService();
		}
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	final void startMqttService() {
		Intent intent = new Intent(this, MQTTService.class);
		startService(intent);
	}

	private void stopMqttService() {
		Intent intent = new Intent(this, MQTTService.class);
		stopService(intent);
	}

	// List Adapter : Quotaion items list view
	class TypeListAdapter extends BaseAdapter {

		// Outer activity, used by SelectToggleListener
		final TypeSelectedActivity owner = TypeSelectedActivity.this;

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = factory.inflate(R.layout.item_type_sele, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_type_name);

				holder.priceText = (TextView) convertView.findViewById(R.id.tv_new_price);
				holder.rateText = (TextView) convertView.findViewById(R.id.tv_price_protion);
				holder.editIcon = (ImageView) convertView.findViewById(R.id.img_edit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImmediateResBody item = types.get(position);
			holder.nameText.setText(item.Name);
			// A whole-number price is shown without decimals by casting to int: 12.0 shows "12",
			// and 12.5 shows "12.5".
			if (item.Last > (int) item.Last) {
				holder.priceText.setText(item.Last + "");
			} else {
				holder.priceText.setText((int) item.Last + "");
			}

			// Change against the last close as a fraction: Last 105 and LastClose 100 give 0.05,
			// shown as 5%. Only a rise is colored red; any other value, including zero, is green.
			float percent = (item.Last - item.LastClose) / item.LastClose;
			if (percent > 0) {
				holder.priceText.setTextColor(getResources().getColor(R.color.red));
				holder.rateText.setTextColor(getResources().getColor(R.color.red));
			} else {
				holder.priceText.setTextColor(getResources().getColor(R.color.green));
				holder.rateText.setTextColor(getResources().getColor(R.color.green));
			}

			// The "#.##%" pattern multiplies by 100 and keeps at most two decimals. A zero LastClose
			// shows "0" instead of Infinity or NaN.
			if (item.LastClose == 0) {
				holder.rateText.setText("0");
			} else {
				holder.rateText.setText(new DecimalFormat("#.##%").format(percent));
			}
			// The add icon unless a matching Code sets the cut icon and ends the loop; set first so
			// that a recycled row does not keep its last icon when nothing is selected.
			holder.editIcon.setImageResource(R.drawable.icon_type_add);
			for (ImmediateResBody resBody : selectedTypes) {
				if (item.Code.equals(resBody.Code)) {
					holder.editIcon.setImageResource(R.drawable.icon_type_cut);
					break;
				} else {
					holder.editIcon.setImageResource(R.drawable.icon_type_add);
				}
			}

			// A new listener per bind ties the icon to the item now shown in this recycled row.
			holder.editIcon.setOnClickListener(new SelectToggleListener(this, holder, item));

			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			TextView priceText;
			TextView rateText;
			ImageView editIcon;
		}
	}

}
