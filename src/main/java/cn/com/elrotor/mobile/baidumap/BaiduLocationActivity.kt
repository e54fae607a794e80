/*
 * Lets the user pick a place on a Baidu map and returns its name, address and coordinates to the
 * calling activity. onCreate builds the views and starts the location client. The first fix
 * centres the map on the user and reverse-geocodes that point, and each later map move that
 * finishes does the same, filling the nearby list. Typing in the search box runs a city POI search
 * whose results fill a second list, which a view flipper swaps in. The mapTouched flag links these
 * parts, while the orientation sensor separately keeps the heading of the my-location marker
 * current.
 */
package cn.com.elrotor.mobile.baidumap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.mobile.baidumap.databinding.ActivityBaiduLocationBinding
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.UiSettings
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.ArrayList
import kotlin.math.abs

/*
* ”地理信息“页面
* */
class BaiduLocationActivity : AppCompatActivity(), SensorEventListener,
        BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
        View.OnClickListener {

    private lateinit var viewBinding: ActivityBaiduLocationBinding
    /**
     * Heading from the previous sensor event, updated on every event, used only to decide whether
     * a new heading is worth applying.
     */
    private var lastDirection = 0.0
    /**
     * latitude, longitude and accuracy are written by each location fix and reused by
     * onSensorChanged, so heading updates before the first fix carry 0.0 coordinates.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var accuracy = 0f
    /**
     * Last applied heading in whole degrees, shared by sensor updates and location fixes so
     * neither overwrites the other's part of the marker.
     */
    private var direction = 0
    private lateinit var sensorManager: SensorManager
    private lateinit var baiduMap: BaiduMap
    private lateinit var locationClient: LocationClient
    private lateinit var locationMode: MyLocationConfiguration.LocationMode
    /**
     * When true, reverseGeocode does nothing, so the map animation from picking a list item does
     * not replace the list. Item clicks set it, and map touches and the my-location button clear
     * it.
     */
    private var mapTouched = false
    private lateinit var geoCoder: GeoCoder
    private lateinit var poiSearch: PoiSearch
    private lateinit var locationAdapter: LocationRvAdapter
    private lateinit var searchAdapter: LocationRvAdapter
    /**
     * Set only on the first location fix, so the my-location button returns to that first
     * position, not to later fixes.
     */
    private var currentLatLng: LatLng? = null
    private var locationData: MyLocationData? = null
    private lateinit var uiSettings: UiSettings
    private var locationListener = MyLocationListener()
    /**
     * Lets only the first location fix move the map and start a reverse geocode; later fixes just
     * move the marker.
     */
    private var followMyLocation = true
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Shared by both lists. The map is centred on the tapped POI at zoom 18 and the row is marked
     * selected, with mapTouched raised beforehand so the resulting map move leaves the list alone.
     */
    private var itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        mapTouched = true
        val info = adapter.data[position] as PoiInfo
        baiduMap.animateMapStatus(
                MapStatusUpdateFactory.newMapStatus(
                        MapStatus.Builder()
                                .target(info.location)
                                .zoom(18f)
                                .build()
                )
        )
        (adapter as LocationRvAdapter).setSelected(position)
    }

    /**
     * If the list is empty, or the adapter reports no selection, the activity finishes without
     * calling setResult. In that case the caller gets Android's default cancelled result.
     */
    private fun returnResult(adapter: LocationRvAdapter) {
        if (adapter.data.size > 0) {
            val intent = Intent()
            adapter.getSelectedLocation()?.let { poiInfo ->
                intent.putExtra("name", poiInfo.name)
                intent.putExtra("address", poiInfo.address)
                // Both coordinate extras are written either way, as decimal strings when the POI
                // has a location.
                poiInfo.location?.let { latLng ->
                    intent.putExtra("location_lon", latLng.longitude.toString())
                    intent.putExtra("location_lat", poiInfo.location.latitude.toString())
                }
                ?: kotlin.run {
                    intent.putExtra("location_lon", "")
                    intent.putExtra("location_lat", "")
                }
                setResult(Activity.RESULT_OK, intent)
            }
        }
        finish()
    }

    private fun initBaiduMap() {
        viewBinding.myLocationFl.setOnClickListener(this)
        viewBinding.commonRight.setOnClickListener(this)
        viewBinding.commonLeft.setOnClickListener(this)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        locationMode = MyLocationConfiguration.LocationMode.NORMAL

        baiduMap = viewBinding.mapView.map
        // Any touch on the map clears the flag, so the reverse geocode after a user drag is
        // allowed to refresh the nearby list.
        baiduMap.setOnMapTouchListener { event -> mapTouched = false }
        baiduMap.isMyLocationEnabled = true

        locationClient = LocationClient(this)
        locationClient.registerLocationListener(locationListener)

        uiSettings = baiduMap.uiSettings
        uiSettings.isOverlookingGesturesEnabled = false
        viewBinding.mapView.showScaleControl(false)
        viewBinding.mapView.showZoomControls(false)

        // Requests GPS, bd09ll coordinates and a fix every 1000 ms, so onReceiveLocation keeps
        // firing about once a second.
        val option = LocationClientOption().apply {
            isOpenGps = true
            setCoorType("bd09ll")
            setScanSpan(1000)
        }
        locationClient.locOption = option

        locationClient.start()
        baiduMap.setOnMapStatusChangeListener(this)

        geoCoder = GeoCoder.newInstance()
        geoCoder.setOnGetGeoCodeResultListener(this)

        poiSearch = PoiSearch.newInstance()
        poiSearch.setOnGetPoiSearchResultListener(this)
    }

    /**
     * Sets up two lists with the same row layout and click handler: the nearby list fed by reverse
     * geocoding and the search list fed by POI search.
     */
    fun initRecyclerViews() {
        viewBinding.locationRecyclerView.setHasFixedSize(true)
        viewBinding.locationRecyclerView.layoutManager = LinearLayoutManager(this)
        locationAdapter = LocationRvAdapter(R.layout.item_location_layout, ArrayList())
        locationAdapter.setOnItemClickListener(this.itemClickListener)
        viewBinding.locationRecyclerView.adapter = locationAdapter
        layoutManager = (viewBinding.locationRecyclerView.layoutManager as LinearLayoutManager)

        viewBinding.searchRecyclerView.setHasFixedSize(true)
        viewBinding.searchRecyclerView.layoutManager = LinearLayoutManager(this)
        searchAdapter = LocationRvAdapter(R.layout.item_location_layout, ArrayList())
        searchAdapter.setOnItemClickListener(this.itemClickListener)
        viewBinding.searchRecyclerView.adapter = searchAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_left -> {
                finish()
            }
            R.id.my_location_fl -> {
                moveToMyLocation()
            }
            R.id.common_right -> {
                // Child 0 of the flipper shows the nearby list and child 1 the search list, so the
                // confirm button returns the selection of whichever list is visible.
                if (viewBinding.viewFlipper.displayedChild == 0) {
                    returnResult(locationAdapter)
                } else {
                    returnResult(searchAdapter)
                }
            }
        }
    }

    private fun moveToMyLocation() {
        mapTouched = false
        baiduMap.animateMapStatus(
                MapStatusUpdateFactory.newMapStatus(
                        MapStatus.Builder()
                                .target(currentLatLng)
                                .zoom(18f)
                                .build()
                )
        )
    }

    /**
     * Stops any running fling first, then jumps to item 0 with zero offset so a freshly loaded
     * list shows its first, selected row.
     */
    fun scrollToTop(recyclerView: RecyclerView) {
        recyclerView.stopScroll()
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }

    /**
     * Results arrive asynchronously in onGetReverseGeoCodeResult, with up to 30 POIs per request.
     */
    fun reverseGeocode(latLng: LatLng) {
        if (mapTouched) {
            return
        }
        val op = ReverseGeoCodeOption().pageSize(30).location(latLng)
        geoCoder.reverseGeoCode(op)
    }

    /**
     * Replaces the nearby list and preselects row 0, so confirming without tapping returns the
     * nearest result.
     */
    fun showNearbyResults(data: List<PoiInfo>) {
        locationAdapter.setNewData(data)
        locationAdapter.setSelected(0)
        scrollToTop(viewBinding.locationRecyclerView)
    }

    /**
     * An empty result leaves the previous search list as it is. Only clearing the text or
     * cancelling empties it.
     */
    fun showSearchResults(data: List<PoiInfo>) {
        if (data.isNotEmpty()) {
            searchAdapter.setNewData(data)
            searchAdapter.setSelected(0)
            scrollToTop(viewBinding.searchRecyclerView)
        }
    }

    private fun initView() {
        //搜索
        viewBinding.searchBar.setOnClickListener {
            viewBinding.viewFlipper.displayedChild = 1
        }

        // Returns to the nearby list. Clearing the text also triggers afterTextChanged, which
        // empties the search list a second time.
        viewBinding.cancelSearch.setOnClickListener {
            viewBinding.viewFlipper.displayedChild = 0
            viewBinding.searchEditText.setText("")
            searchAdapter.setNewData(ArrayList())
            searchAdapter.setSelected(0)
        }

        // Each edit starts a new search. Results come back through onGetPoiResult, so several
        // searches can be in flight while the user types.
        viewBinding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                s.run {
                    val count = length
                    if (count > 0) {
                        // Searches the first page of up to 30 results limited to the stored
                        // current city. A fixed city name is used when the stored name is empty.
                        poiSearch.searchInCity(
                                PoiCitySearchOption()
                                        .city(
                                                (SharedPreferencesTools.getCurrentCityInfo())[0].let {
                                                    if (it.isEmpty()) "长沙" else it
                                                })
                                        .keyword(s.toString())
                                        .pageCapacity(30)
                                        .pageNum(0)
                                        .cityLimit(true)
                                        .scope(2)
                        )
                    } else {
                        // Emptying the box clears the search results instead of searching for
                        // nothing.
                        searchAdapter.setNewData(ArrayList<PoiInfo>())
                        searchAdapter.setSelected(0)
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        //下面初始化
        initRecyclerViews()
        // The lists are created before the map, because location fixes and geocoding results write
        // into the adapters.
        initBaiduMap()
    }

    override fun onDestroy() {
        // Location updates are stopped and the my-location layer is disabled before the map view
        // is destroyed and super.onDestroy runs.
        locationClient.stop()
        baiduMap.isMyLocationEnabled = false
        viewBinding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onGetGeoCodeResult(result: GeoCodeResult?) {}

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Logcat.I("定位失败")
            return
        }
        // A null POI list becomes -1 and an empty list gives 0, so in both cases the current
        // nearby list is kept.
        if (result.error == SearchResult.ERRORNO.NO_ERROR && (result.poiList?.size ?: -1) > 0) {
            showNearbyResults(result.poiList)
        }
    }

    override fun onPause() {
        viewBinding.mapView.onPause()
        super.onPause()
    }

    override fun onGetPoiResult(result: PoiResult?) {
        // A null result is treated as an empty list, which showSearchResults ignores.
        showSearchResults(result?.allPoi ?: emptyList())
    }

    override fun onResume() {
        viewBinding.mapView.onResume()
        super.onResume()
        // The orientation sensor is registered on resume and unregistered in onStop, so heading
        // updates continue while the activity is paused but still visible.
        sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI
        )
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        // Uses the first value of the orientation event as the heading in degrees.
        val x = sensorEvent.values[SensorManager.DATA_X].toDouble()
        // Compares with the previous event, not the last applied heading. For example, with
        // lastDirection 90.0, a value of 91.5 differs by 1.5 and sets direction to 91. A value of
        // 90.8 is skipped but still becomes the new lastDirection.
        if (abs(x - lastDirection) > 1.0) {
            direction = x.toInt()
            locationData = MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(direction.toFloat())
                    .latitude(latitude)
                    .longitude(longitude)
                    .build()
            baiduMap.setMyLocationData(locationData)
        }
        lastDirection = x
    }

    override fun onStop() {
        sensorManager.unregisterListener(this)
        super.onStop()
    }

    /**
     * Receives location fixes from the client registered in initBaiduMap. Each fix redraws the
     * marker with the latest heading, and only the first one drives the map and the nearby list.
     */
    inner class MyLocationListener : BDLocationListener {

        override fun onReceiveLocation(p0: BDLocation?) {
            if (p0 == null) {
                return
            }

            latitude = p0.latitude
            longitude = p0.longitude
            // The fix radius is kept as marker accuracy for later heading-only updates.
            accuracy = p0.radius

            locationData = MyLocationData.Builder()
                    .accuracy(p0.radius)
                    .direction(direction.toFloat())
                    .latitude(p0.latitude)
                    .longitude(p0.longitude)
                    .build()
            baiduMap.setMyLocationData(locationData)

            if (followMyLocation) {
                followMyLocation = false
                currentLatLng = LatLng(p0.latitude, p0.longitude)
                baiduMap.animateMapStatus(
                        MapStatusUpdateFactory.newMapStatus(
                                MapStatus.Builder()
                                        .target(currentLatLng)
                                        .zoom(18f)
                                        .build()
                        )
                )
                // mapTouched is normally false at this point, so the first fix fills the nearby
                // list. The animation above then ends in onMapStatusChangeFinish, which geocodes
                // the map centre again.
                reverseGeocode(currentLatLng!!)
            }
        }

    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {}

    override fun onMapStatusChangeStart(p0: MapStatus?) {}

    override fun onMapStatusChangeFinish(p0: MapStatus?) {
        // Every finished map move, whether dragged or animated, reverse-geocodes the new centre
        // unless mapTouched blocks it. A null status or target throws here.
        reverseGeocode(p0!!.target!!)
    }

    override fun onMapStatusChange(mapStatus: MapStatus?) {}

    override fun onGetPoiDetailResult(result: PoiDetailResult?) {}

    override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {}

    override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout containing the map view is inflated.
        BaiduLocationManager.init()
        viewBinding = ActivityBaiduLocationBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, viewBinding.titleBar)
        // Must come after setContentView, since initView and the map setup use views from the
        // binding.
        initView()
    }
}
