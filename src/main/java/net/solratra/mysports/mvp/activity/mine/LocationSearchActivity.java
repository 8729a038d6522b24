/*
 * Lets the user pick a place nearby and returns it to the caller as a SearchResult under
 * "intent_delivery_location". On open it takes the device location, either the last known one or a
 * single fresh fix. It records the city and reverse-geocodes the point to list nearby places.
 * Typing a keyword replaces that list with a place search limited to the city, and clearing the
 * keyword empties it. The query field links the two paths: while it is set, reverse-geocode
 * answers are ignored, and search answers are used only if they belong to it.
 */
package net.solratra.mysports.mvp.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseActivity;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.decoration.DividerItemDecoration;
import net.solratra.mysports.manager.LocationManager;
import net.solratra.mysports.map.Location;
import net.solratra.mysports.model.response.SearchResult;

/**
 *位置搜索
 */

public class LocationSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, LocationManager.LocationListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.et_key)
    EditText et_key;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;

    /**
     * The entry for the user's city, with id "-100". It also names the city that keyword searches
     * are limited to.
     */
    private SearchResult currentCity;
    /**
     * The query of the newest keyword search, or null when no keyword is active.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private LocationSearchAdpater mAdapter;
    private GeocodeSearch geocodeSearch;
    List<SearchResult> mList = new ArrayList<>();
    /**
     * The entry the confirm button returns. It becomes null after the keyword is cleared.
     */
    private  SearchResult selectedPoi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_location_search;
    }

    @Override
    public void initLoad() {
        setToolBarTitle("搜索附近位置");
        setToolBarRight(R.drawable.selector_btn_confirm);
        mAdapter = new LocationSearchAdpater(this,mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Refresh and load-more are both switched off, so the list shows only one page of results.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {

        });

        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        initMapSearch();
        // With no cached location, a single fix is requested and the answer arrives in
        // onLocationChanged. Otherwise the cached location is used at once.
        if(App.getInstance().getLocationManager().getLastLocation() == null) {
            App.getInstance().getLocationManager().startOnceLocation();
            App.getInstance().getLocationManager().addLocationListener(this);
        }else{
            setCurrentCity(App.getInstance().getLocationManager().getLastLocation());
            getAddress(App.getInstance().getLocationManager().getLastLocation().getPosition());
        }
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SearchResult>() {
            @Override
            public void onItemClick(View view, SearchResult item) {
                // Stores the tapped entry as the selection, both in the adapter and here, then
                // redraws the list.
                mAdapter.setSeletedPoi(item);
                mAdapter.notifyDataSetChanged();
                selectedPoi = item;
            }
        });

        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Empty text resets the screen. Any other text starts a new search on each change.
                if(edt == null || "".equals(edt.toString())){
                    clearKey();
                }
                else{
                    iv_clear.setVisibility(View.VISIBLE);
                    doSearchQuery( edt.toString());
                }
            }
        });

    }

    private void clearKey(){

        // Empties the list, hides the clear icon and drops the selection and the query. Once query
        // is null, a later reverse-geocode answer may fill the list again.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        iv_clear.setVisibility(View.GONE);
        selectedPoi = null;
        mAdapter.setSeletedPoi(selectedPoi);
        query = null;
    }

    @OnClick({R.id.iv_clear, R.id.iv_right})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_clear:
                // Setting the text to empty also fires the text watcher.
                et_key.setText("");
                clearKey();

                break;
            case R.id.iv_right:
                // The result is sent with RESULT_OK even when selectedPoi is null. The profile
                // screen returns without change when the extra is null.
                Intent intent = new Intent();
                Bundle b=new Bundle();
                b.putSerializable("intent_delivery_location", selectedPoi);
                intent.putExtras(b);
                setResult(RESULT_OK,intent);
                finishActivity();
                break;

        }
    }
    private void getAddress(LatLng latLonPoint) {

        // Reverse-geocodes within a 500 m radius using AMap coordinates. The answer arrives
        // asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLonPoint.latitude, latLonPoint.longitude), 500f,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }
    private void initMapSearch(){
        geocodeSearch = new GeocodeSearch(this);

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // 1000 is the AMap success code. Other codes leave the list unchanged, and no
                // toast is shown. Once a keyword search is under way, its answer fills the list.
                if (rCode == 1000 && query == null) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {

                        // Only answers with a formatted address are used, and the nearby places
                        // they carry become the list.
                        analysisPoi(result.getRegeocodeAddress().getPois());
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
    }
    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyWord) {

        // Without a known city the search cannot be limited, so nothing is sent.
        if(currentCity == null){
            return;
        }

        // Asks for the first page of up to 10 places that match the keyword, with results confined
        // to the current city.
        query = new PoiSearch.Query(keyWord, null, currentCity.title);
        query.setPageSize(10);
        query.setPageNum(0);
        query.setCityLimit(true);


        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void dialogCancel() {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
       // Any code other than success shows "搜索失败" followed by the code.
       if(rCode == 1000){
           // Only the answer to the latest keyword's query fills the list.
           if (result != null && result.getQuery() != null && result.getQuery().equals(query)) {
               analysisPoi(result.getPois());
           }
       }
       else{
           showToast("搜索失败"+rCode);
       }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The reverse geocode and the city both come from this fix.
        getAddress(location.getPosition());
        setCurrentCity(location);
    }

    private void analysisPoi(List<PoiItem>poiItems){
        // Rebuilds the list in a fixed order. First comes a "不显示位置" entry with id "-200" and no
        // coordinates. Then comes the current city if it is known. Then each place follows with
        // its id, its title, its snippet as the address, and its coordinates. The first entry is
        // preselected, so confirming without a tap returns "no location". For example, 3 places
        // and a known city give 5 rows.
        mList.clear();

        SearchResult cs = new SearchResult();
        cs.id = "-200";
        cs.title = "不显示位置";
        selectedPoi = cs;
        mAdapter.setSeletedPoi(cs);
        mList.add(cs);
        if(currentCity != null) {
            mList.add(currentCity);
        }
        if(poiItems!= null && poiItems.size() > 0){
            for(PoiItem poiItem : poiItems){
                SearchResult sr  = new SearchResult();
                sr.id = poiItem.getPoiId();
                sr.title = poiItem.getTitle();
                sr.address = poiItem.getSnippet();
                Location location = new Location();
                location.setLatitude(poiItem.getLatLonPoint().getLatitude());
                location.setLongitude(poiItem.getLatLonPoint().getLongitude());
                sr.latLng = location;
                mList.add(sr);

            }
        }

        mAdapter.notifyDataSetChanged();
    }

    private void setCurrentCity(Location location){
        // A null location leaves any earlier city unchanged.
        if(location == null){
            return;
        }
        // The city entry carries the whole location as its coordinates, so choosing it sends
        // latitude and longitude too.
        currentCity = new SearchResult();
        currentCity.id = "-100";
        currentCity.title = location.getCity();
        currentCity.latLng = location;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed here even if it was never added.
        App.getInstance().getLocationManager().removeLocationListener(this);

    }
}
