/*
 * Shows the vouchers held by DataManager as swipeable pages, one VoucherDetailFragment per
 * voucher, opening on the index passed in the intent. onCreate wires the pager, its adapter and
 * the underline indicator. The indicator is public because each fragment page casts its host to
 * this class and sets a page-change listener on it.
 */
package com.velnono.app.hotel.voucher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Voucher;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.List;

public class VoucherDetailActivity extends GFIFragmentActivity {

    public static final String PARAM_OFFER = "PARAM_OFFER";

    /**
     * Read by VoucherDetailFragment, which casts its host activity to this class to attach a
     * page-change listener.
     */
    public UnderlinePageIndicator mViewPagerIndicator;

    private List<Voucher> mVouchers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_detail_activity_layout);

        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);

        // Read once here and shared with the adapter, which indexes it by page position.
        mVouchers = DataManager.getInstance().getVouchers();

        OffersDetailPagerAdapter adapter = new OffersDetailPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        mViewPagerIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);

        // With one voucher or none, the indicator is hidden and never bound to the pager.
        // Otherwise it is bound, with fading turned off.
        if (adapter.getCount() > 1) {
            mViewPagerIndicator.setFades(false);
            mViewPagerIndicator.setViewPager(pager);
        } else {
            mViewPagerIndicator.setVisibility(View.GONE);
        }

        // PARAM_OFFER carries a page index into the voucher list, not a voucher; when it is
        // absent, the first page is shown.
        int selectedItemPosition = getIntent().getIntExtra(PARAM_OFFER, 0);

        pager.setCurrentItem(selectedItemPosition);
    }

    private class OffersDetailPagerAdapter extends FragmentStatePagerAdapter {

        public OffersDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position comes from the pager and stays below getCount, so it is a valid index into
            // mVouchers.
            Voucher item = mVouchers.get(position);
            return VoucherDetailFragment.getInstance(item);
        }

        // Always report POSITION_NONE so pages are recreated on data changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mVouchers.size();
        }
    }
}
