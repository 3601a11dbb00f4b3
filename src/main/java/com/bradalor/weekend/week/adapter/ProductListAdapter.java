/*
 * Binds products to rows showing a name and a formatted starting price. Ticket-type products get a
 * fixed suffix on the name, and the price view is hidden when StringUtils.isReallyEmpty reports
 * price_from as empty.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v2.Product;
import com.bradalor.weekend.utils.StringUtils;

import java.util.List;

public class ProductListAdapter extends AbstractListAdapter<Product> {

	public ProductListAdapter(Context context, List<Product> content) {
		super(context, content);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_product_list_item, null);
			holder = new ViewHolder();
			holder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.product_price = (TextView) convertView
					.findViewById(R.id.product_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Product item = getItem(position);

		// The type check ignores case, so "Ticket" and "TICKET" both add the suffix.
		boolean isTicket = item.product_type.equalsIgnoreCase("ticket");

		holder.product_name.setText(item.product_name + (isTicket ? "相关门票" : ""));

		if (!StringUtils.isReallyEmpty(item.price_from)) {

			float price = 0;

			// A price that fails to parse is shown as 0 rather than hiding the price view.
			try {
				price = Float.valueOf(item.price_from);
			} catch (NumberFormatException e) {
				price = 0;
			}
			// The cast truncates toward zero, so "128.9" is shown as "128".
			String stringPrice = String.valueOf((int) price);

			SpannableString ss = new SpannableString(
					String.format("￥%s起", stringPrice));

			// The currency sign at index 0 and the trailing suffix, from 1 plus the digit count to
			// the end, get TextStyle9 while the digits keep the view's own style; for "￥128起" the
			// spans cover [0,1) and [4,5).
			ss.setSpan(new TextAppearanceSpan(mContext, R.style.TextStyle9), 0,
					1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(new TextAppearanceSpan(mContext, R.style.TextStyle9),
					1 + stringPrice.length(), ss.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.product_price.setText(ss);

			holder.product_price.setVisibility(View.VISIBLE);

		} else {
			// Hiding the view also covers recycled rows that showed a previous product's price.
			holder.product_price.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView product_name;
		TextView product_price;

	}
}
