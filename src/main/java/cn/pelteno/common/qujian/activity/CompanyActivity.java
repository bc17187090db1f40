/*
 * Turns the fixed COMPANIES table into CompanyEntity rows and a list of names, shows the names in
 * a ListView, and returns the tapped company to the caller. Both lists are filled in one loop, so
 * a list position picks the same company in each. The side IndexBar moves the list to the first
 * company whose code starts with the touched letter. A floating letter shows while the bar is
 * touched.
 */
package cn.pelteno.common.qujian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.qujian.entity.CompanyEntity;
import cn.pelteno.common.qujian.views.IndexBar;
import cn.pelteno.common.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Courier company picker with an A–Z side index. The chosen company goes back to
 * SearchExpressActivity as result RESULT_COMPANY_NAME_CODE with extra RESULT_COMPANY_INFO.
 */
public class CompanyActivity extends BaseActivity {

    /**
     * Tracking-service company codes and names, in the order of the index letters (a code's first
     * letter is its name's pinyin initial). Logos are the tracking service's image files.
     */
    private static final String[][] COMPANIES = {
            {"annengwuliu", "安能物流"},
            {"debangwuliu", "德邦快递"},
            {"ems", "EMS"},
            {"guotongkuaidi", "国通快递"},
            {"jd", "京东物流"},
            {"kuayue", "跨越速运"},
            {"shentong", "申通快递"},
            {"shunfeng", "顺丰速运"},
            {"tiantian", "天天快递"},
            {"youzhengguonei", "邮政快递包裹"},
            {"yuantong", "圆通速递"},
            {"yunda", "韵达快递"},
            {"zhaijisong", "宅急送"},
            {"zhongtong", "中通快递"},
    };

    @Nullable
    @BindView(R.id.title_text)
    public TextView mTitleText;
    @Nullable
    @BindView(R.id.back_img)
    public View mBackBtn;
    @Nullable
    @BindView(R.id.tv_sure)
    protected TextView tv_sure;
    @BindView(R.id.lv_company)
    ListView lvCompany;
    @BindView(R.id.ib_indicator)
    IndexBar ibIndicator;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;

    /**
     * One entry per list row, in COMPANIES order; onItemClick reads it by the row position.
     */
    private final List<CompanyEntity> mCompanies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        StatusBarUtils.bind(this);
        ButterKnife.bind(this);

        // Closing without setResult leaves the caller with no company extra.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<String> names = new ArrayList<>();
        for (String[] row : COMPANIES) {
            CompanyEntity company = new CompanyEntity();
            company.setCode(row[0]);
            company.setName(row[1]);
            // The logo path comes from the code, e.g. "ems" gives "56/ems.png".
            company.setLogo("56/" + row[0] + ".png");
            mCompanies.add(company);
            names.add(row[1]);
        }
        // Only the names are shown; codes and logos stay in mCompanies.
        lvCompany.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));

        ibIndicator.setOnIndexChangeListener(new IndexBar.OnIndexChangeListener() {
            @Override
            public void onIndexChange(String letter) {
                tvIndicator.setText(letter);
                tvIndicator.setVisibility(View.VISIBLE);
                for (int i = 0; i < mCompanies.size(); i++) {
                    // Codes are upper-cased before matching, so only an upper-case letter matches.
                    // For "S", the first match is "SHENTONG" at index 6, so the list jumps to row
                    // 6. A letter that no code starts with leaves the list where it is.
                    if (mCompanies.get(i).getCode().toUpperCase().startsWith(letter)) {
                        lvCompany.setSelection(i);
                        // Stop at the first match, so the earliest row for that letter is shown.
                        break;
                    }
                }
            }

            @Override
            public void onTouchRelease() {
                // Hides the floating letter when the finger leaves the bar.
                tvIndicator.setVisibility(View.GONE);
            }
        });
    }

    @OnItemClick(R.id.lv_company)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // CompanyEntity is Serializable, so the whole object goes into the extra. The position
        // indexes mCompanies because the adapter rows share its order.
        intent.putExtra(SearchExpressActivity.RESULT_COMPANY_INFO, mCompanies.get(position));
        // The caller tells this result apart by SearchExpressActivity.RESULT_COMPANY_NAME_CODE,
        // not by RESULT_OK.
        setResult(SearchExpressActivity.RESULT_COMPANY_NAME_CODE, intent);
        finish();
    }
}
