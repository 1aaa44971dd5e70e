/*
 * Template for the one-number calculators. onCreate builds the shared calculator layout, then asks
 * three hooks for the toolbar title, the input filter and the calculation. The filter limits what
 * the amount field accepts. A tap on calculate reads the field, parses it and shows the text that
 * calculate returns. DarkElixirActivity, MoneyActivity and XPCalculatorActivity override some of
 * these hooks; this class converts gold or elixir to gems.
 */
package com.lorrevo.cocmaps;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Gold or elixir to gems calculator. The other one-number calculators are subclasses that give
 * their own title, range and calculation.
 */
public class GoldElixirActivity extends AppCompatActivity {
    private EditText mAmountText;
    private TextView mResultText;
    private TextView mTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setTitle("");
        mTitleText.setText(getToolbarTitle());

        mAmountText = (EditText) findViewById(R.id.amount);
        mResultText = (TextView) findViewById(R.id.result);
        // Installed before any typing, so InputFilterMinMax checks every edit against the range
        // the subclass chooses, starting from the first character.
        mAmountText.setFilters(new InputFilter[]{getFilter()});

        findViewById(R.id.calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = mAmountText.getText().toString();
                // An empty field counts as 0, as in GemsActivity.
                amount = amount.equals("") ? "0" : amount;
                // Example: a field holding 1500 gives calculate(1500). Here that is
                // Gems.doCalcResourceToGems(1500), rounded, with " Gems" appended.
                mResultText.setText(calculate(Integer.parseInt(amount)));
            }
        });
    }

    protected String getToolbarTitle() {
        return "Gold / Elixir to Gems";
    }

    /**
     * Range hook: MoneyActivity and XPCalculatorActivity supply their own Constants bounds, while
     * DarkElixirActivity keeps this one.
     */
    protected InputFilter getFilter() {
        return new InputFilterMinMax(Constants.minNumber, Constants.maxNumber);
    }

    /**
     * Math.round turns the converted amount into a whole number, so the result never shows a
     * fraction of a gem.
     */
    protected String calculate(int amount) {
        return Math.round(Gems.doCalcResourceToGems(amount)) + " Gems";
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Done at attach time so that classes in secondary dex files can be loaded before onCreate
        // runs.
        MultiDex.install(this);
    }
}
