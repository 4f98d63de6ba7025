package com.DortaVel.BlackJack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import billing.Store;

/**
 * The coin store: four packs (layout custom, option1..option4). Choosing one asks the store to buy
 * it; a paid pack finishes with RESULT_OK and its coins in the COINS extra, anything else with
 * RESULT_CANCELED.
 * 
 *
 */
public class CustomActivity extends Activity
{
	/**
	 * Extra of the result: the coins paid for (a long).
	 */
	public static final String COINS = "coins";

	private static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
	private static final long[] PACK_COINS = {5000, 15000, 50000, 150000};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom);
		for (int i = 0; i < OPTIONS.length; i++)
		{
			final int pack = i;
			findViewById(OPTIONS[i]).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					buy(pack);
				}
			});
		}
	}

	private void buy(int pack)
	{
		if (Store.buy("coins_" + (pack + 1)))
			setResult(RESULT_OK, new Intent().putExtra(COINS, PACK_COINS[pack]));
		else
			setResult(RESULT_CANCELED);
		finish();
	}
}
