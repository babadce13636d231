/*
 * Shows the current weather and a list of bus stations for the city stored in CityStore, and lets
 * the user refresh their location. On first setup, init wires the station list and click handlers;
 * all of them except the location button run their action only inside the callback of loadInter or
 * loadFull. getData starts an asynchronous AMap station search through searchLine and a weather
 * request through the view model. Results arrive in onBusStationSearched and in the weather
 * observer from startObserve, and both dismiss the shared loadingDialog. A location refresh goes
 * through LocationHelper's Observable; reloads are also triggered by WallMessageEvent and by
 * activity results 999, 1000 and 1001.
 */
package com.galrovio.main.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.widget.loading.LoadingDialog
import com.amap.api.services.busline.BusStationQuery
import com.amap.api.services.busline.BusStationResult
import com.amap.api.services.busline.BusStationSearch
import com.amap.api.services.core.AMapException
import com.ads.manager.checkNewPermisssion
import com.ads.manager.permisssionLocation
import com.ads.manager.loadFull
import com.ads.manager.loadInter
import com.ads.manager.loadNative
import com.common.utils.DateUtils
import com.common.util.PrefsUtil
import com.common.util.ToastUtil
import com.common.util.ClickUtils
import com.common.utils.isInternetAvailable
import com.common.util.LayoutUtil
import com.common.utils.LocationUpdater
import com.data.model.LocationEvent
import com.data.model.weather.MojiData
import com.data.model.weather.WeatherResult
import com.galrovio.main.base.BaseFragment2
import com.solvivel.core.ui.SettingsActivity
import com.galrovio.main.home.helper.WeatherIconMapper
import com.galrovio.main.home.helper.CityStore
import com.galrovio.main.home.helper.BusCollectStore
import com.galrovio.main.home.helper.LocationHelper
import com.galrovio.main.home.adapter.BusStationAdapter
import com.galrovio.main.home.dialog.LocationDialog
import com.galrovio.main.home.bean.BusStationBean
import com.galrovio.main.home.bean.WallMessageEvent
import com.galrovio.main.home.bean.BusLineBean
import com.solvivel.core.web.WebHelper
import com.fh.bus.road.R
import com.viewmodel.bus.BusViewModel

import java.util.Observable
import java.util.Observer

import kotlinx.android.synthetic.main.vutchr_vnzi_bkrlj.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Implements OnBusStationSearchListener so the fragment itself can be handed to BusStationSearch
 * as the result callback; the dismiss listener only resets isClickOrDialog.
 */
class HomeBusFragment : BaseFragment2<BusViewModel>(), DialogInterface.OnDismissListener,
    BusStationSearch.OnBusStationSearchListener {
    
    /**
     * Guards init so listeners are attached once; a second EventBus register of the same
     * subscriber would throw.
     */
    private var isInit = false
    /**
     * Shared by requestLocation and searchLine, each of which replaces it with a fresh instance,
     * so every dismiss call acts on whichever dialog was created last.
     */
    private var loadingDialog: LoadingDialog?=null
    private var isClickOrDialog = false
    private var mojiData: MojiData? = null
    private fun init() {
        if (isInit) return
        isInit = true
        // Arms the one-time native ad: init stores true, the next onResume sees true, stores false
        // and loads the ad, and later resumes skip it.
        PrefsUtil.set("isFirst1", true)
        LayoutUtil.setPaddingSmart(requireActivity(), avu_bgnx_liuu_envzjrx!!)
        // Paired with the unregister in onDestroy; registration is what lets onEvent receive
        // WallMessageEvent.
        EventBus.getDefault().register(this)
        vfhic_qbhdu_wnjgj.text = DateUtils.getCurrentFormattedDate()
        xrmhu_lpvilnw_fhhr_hnyfgx.layoutManager = LinearLayoutManager(requireContext())
        xrmhu_lpvilnw_fhhr_hnyfgx.adapter = homeBusStationAdapter
        // The detail screen is opened with request code 1001 so that returning reruns searchLine
        // and rebuilds the list.
        homeBusStationAdapter?.setBusStationItemClick {
            loadInter(requireActivity()){
                val intent = Intent(requireActivity(), BusLineDetailActivity::class.java)
                intent.putExtra("busLineId", it.busLineId)
                intent.putExtra("cityCode", it.cityCode)
                startActivityForResult(intent,1001)
            }

        }
        // type 1 removes the collected line and any other value adds it; notifyItemChanged redraws
        // just the tapped row instead of the whole list.
        homeBusStationAdapter?.setBusStationCollectTodo { it, type, position -> //0 点击收藏 1点击取消收藏
            loadFull(requireActivity()){
                if (type == 1) {
                    BusCollectStore.deleteBusCollect(it)
                    ToastUtil.showShort("已取消收藏")
                    homeBusStationAdapter?.notifyItemChanged(position)
                } else {
                    BusCollectStore.setBusCollect(it)
                    ToastUtil.showShort("已收藏")
                    homeBusStationAdapter?.notifyItemChanged(position)
                }
            }

        }
        cxfx_cpaa_knmrumz_ilaon.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Opens the filing record query page in a web view after the interstitial callback fires.
        ClickUtils.doubleClick(cxfx_cpaa_knmrumz_ilaon, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    WebHelper.showWeb1(requireContext(),"https://beian.miit.gov.cn/#/Integrated/recordQuery","备案",1)
                }
            }

        })
        ClickUtils.doubleClick(rri_indp_ulkgxwr_zjsx, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    val intent = Intent(requireActivity(), SettingsActivity::class.java)
                    startActivity(intent)
                }
            }

        })
        // Uses request code 1001 as well, so coming back from the collect list also refreshes the
        // stations.
        ClickUtils.doubleClick(xgc_fzhgcx_oicu, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    val intent = Intent(requireActivity(), BusCollectActivity::class.java)
                    startActivityForResult(intent,1001)
                }

            }

        })
        ClickUtils.doubleClick(tbj_ewchxq_fjliqph_frdnie, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadFull(requireActivity()){
                    val intent = Intent(requireActivity(), CityBusListActivity::class.java)
                    // Passes the stored current city as the cityCode extra.
                    intent.putExtra("cityCode",CityStore.currenCity)
                    startActivity(intent)
                }

            }
        })
        ClickUtils.doubleClick(ass_rnkm_zcphlb_xwflodz, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    ReminderDialog.show(requireContext(),1)
                }
            }

        })
        // Decision trace: with network, GPS and all three permissions, location starts at once;
        // with network and GPS but a missing permission, a permission request runs first; with
        // network but GPS off, the settings dialog is shown; with no network, only a toast
        // appears.
        ClickUtils.doubleClick(wvfjd_lzssrye_glbc_pkcl, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (checkLoca()) {
                    requestLocation()
                } else {
                    if (isInternetAvailable()){
                        if (isGps()){
                            toSettingDialog()
                        }else{
                            toSystemGPS()
                        }
                    }else{
                        ToastUtil.showLong("请连接网络")
                    }

                }
            }

        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        if (PrefsUtil.getBoolean("isFirst1")){
            PrefsUtil.set("isFirst1",false)
            loadNative(requireActivity(),xbruf_vrec_lqawpsr)
        }
    }


    private fun toSettingDialog() {
        // Requests the location permissions with request code 3; the callback starts location.
        checkNewPermisssion(requireActivity(), 3, *permisssionLocation) {
            requestLocation()
        }


    }
    private fun toSystemGPS() {
        val dialog = LocationDialog()
        // Confirm opens system location settings with code 999, and onActivityResult re-checks
        // checkLoca on return; cancel does nothing.
        dialog.setOnLocationDialogClickListener(object : LocationDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }
            override fun onLocationDialogCancel() {
            }
        })
        dialog.show(requireActivity().supportFragmentManager, "")
    }
    private fun checkLoca(): Boolean {
        // All three must hold, so being offline blocks location even when GPS and permissions are
        // fine.
        return isInternetAvailable() && isGps() && checkPermission()
    }

    private fun checkPermission(): Boolean {
        // Each of the three permissions, including ACCESS_LOCATION_EXTRA_COMMANDS, has to be
        // granted for this to return true.
        return hasPermissions(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
        )
    }

    protected fun hasPermissions(vararg permissions: String): Boolean {
        // Returns false at the first denied permission, so later ones are not checked.
        for (permission in permissions) {
            if (isPermissionDenied(permission)) {
                return false
            }
        }
        return true
    }

    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_DENIED
    }

    override fun setLayoutResId(): Int {
        return R.layout.vutchr_vnzi_bkrlj
    }

    override fun initView() {
        init()
    }

    override fun initData() {
        // When offline nothing loads here; data comes later from a location success or a
        // WallMessageEvent.
        if (isInternetAvailable()){
            getData()
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the spinner when the screen pauses, so a search or location still in flight does
        // not leave it showing.
        if (loadingDialog?.isShowing==true){
            loadingDialog?.dismiss()
        }
    }

    private val observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            // Assumes the Observable is the LocationHelper; any state other than 1, including a
            // null city, is treated as failure.
            val city = (o as LocationHelper).city
            if (city?.state != 1) {
                    if (loadingDialog?.isShowing==true){
                        loadingDialog?.dismiss()
                    } //定位失败
                    ToastUtil.showLong("定位失败，请稍后再试！")
            } else {
                     //定位成功
                    LocationUpdater.updateLocation(city)
                // The LocationEvent is posted 100 ms later on the main looper, after
                // updateLocation has stored the new city.
                Handler(Looper.getMainLooper()).postDelayed({
                    EventBus.getDefault().post(LocationEvent(-1, "city_location"))
                },100)
                    if (isInternetAvailable()){
                        getData()
                    }else{
                        loadingDialog?.dismiss()
                    }

            }
            // The observer removes itself after every result, so each requestLocation call gets
            // exactly one update.
            LocationHelper.getInstance().deleteObserver(this)
        }
    }

    private fun requestLocation() {
        // Both branches create a new dialog; the old one is dismissed first only if it is still
        // showing.
        if (loadingDialog?.isShowing==true){
            loadingDialog?.dismiss()
            loadingDialog= LoadingDialog(requireActivity())
        }else{
            loadingDialog= LoadingDialog(requireActivity())
        }
        loadingDialog?.show()
        // The observer must be attached before startLocation, or the first result could be missed.
        LocationHelper.getInstance().setObserver(observer)
        LocationHelper.getInstance().startLocation()
    }

    private fun isGps(): Boolean {
        // Only the GPS provider is checked, so a device with network location alone counts as off.
        val locationManager = requireActivity().getSystemService( Context.LOCATION_SERVICE) as LocationManager
        // 判断GPS模块是否开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false
        }else{
            return true
        }
    }
    private fun getData(){
        // searchLine runs first and shows the loading dialog; the weather request below runs
        // alongside the station search.
        searchLine()
        //拿到城市ID，获取数据
        if (!checkLoca()){
            // This view is made visible whenever network, GPS or permissions are missing, even
            // though data is still requested.
            yzj_ipowd_xuyov_wtktnjk.visibility=View.VISIBLE
        }else{
            yzj_ipowd_xuyov_wtktnjk.visibility=View.GONE
        }
        val headerMap = mutableMapOf<String, Any>()
        // The weather request is sent as a form body with the current city as its only parameter.
        headerMap["Content-Type"] = "application/x-www-form-urlencoded"
        //拼接参数
        val params = mutableMapOf<String, Any>()
        params["city"] = CityStore.currenCity
        mViewModel.getWeatherInfo(headerMap,params)
    }
    override fun initVM(): BusViewModel = getViewModel()
    override fun startObserve() {
        // The value is null, an Exception or a WeatherResult; only results from the moji provider
        // with non-null mojiData update the temperature, condition, icon and city views.
        mViewModel.weather.observe(this) {
            try {
                loadingDialog?.dismiss()
                if (it==null){return@observe}else{
                    if (it is Exception){
                        ToastUtil.showLong("服务异常，请稍后重试")
                    }else if (it is WeatherResult){
                        if (it.weatherProvider == "moji") {
                            if (it.mojiData==null){return@observe}else{
                                mojiData = it.mojiData
                                qgr_lizq_swashdj.text="${it.mojiData?.condition?.temp}°"
                                xfo_glfgxkh_tywwcgt_ncviuup.text = it.mojiData?.condition?.condition.toString()
                                vuvpm_tbchee_khiyvr_iappk.setImageResource(
                                    WeatherIconMapper.getMojiWeatherIcon(it.mojiData?.condition?.icon!!.toInt())
                                )
                                zkcvm_htgdcmz_czjz_vspcxtc.text = it.mojiData?.city?.name.toString()
                            }
                        }
                    }
                }
            }catch (e:Exception){
                loadingDialog?.dismiss()
                ToastUtil.showLong("服务异常，请稍后重试")
            }
        }
    }
    /**
     * Runs on the main thread, so getData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: WallMessageEvent) {
        if (isInternetAvailable()){
            getData()
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@HomeBusFragment)
    }
    override fun onDismiss(dialog: DialogInterface) {
        isClickOrDialog = false
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 999 and 1000 retry location only when checkLoca now passes; 1001 comes back from
        // the detail or collect screens and reruns the station search.
        when(requestCode){
            999->{
                if (checkLoca()) {
                    requestLocation()
                }
            }
            1000->{
                if (checkLoca()) {
                    requestLocation()
                }
            }
            1001->{
                searchLine()
            }
        }
    }
    private var homeBusStationAdapter = BusStationAdapter()
    private var homeBusStationList= mutableListOf<BusStationBean>()
    /**
     * Keyword sent to the station search; together with pageSize 10 and page 0, one search yields
     * at most ten stations.
     */
    private var searchName = "公交"
    //使用高德搜索公交站
    fun searchLine() {
        // Shows a fresh loading dialog that onBusStationSearched dismisses when the results
        // arrive.
        if (loadingDialog?.isShowing==true){
            loadingDialog?.dismiss()
            loadingDialog= LoadingDialog(requireActivity())
        }else{
            loadingDialog= LoadingDialog(requireActivity())
        }
        loadingDialog?.show()
        val busStationQuery = BusStationQuery(searchName, CityStore.currenCity)
        busStationQuery.pageSize = 10 // 设置每页查询条数
        busStationQuery.pageNumber = 0 // 设置第一页
        var busStationSearch: BusStationSearch? = null
        try {
            // The constructor can throw AMapException; in that case the null-result branch is used
            // to show the empty view and toast, and the method returns before the async call.
            busStationSearch = BusStationSearch(requireActivity(), busStationQuery)
            busStationSearch.setOnBusStationSearchListener(this@HomeBusFragment)
        } catch (e: AMapException) {
            e.printStackTrace()
            onBusStationSearched(null, 0)
            return
        }
        busStationSearch!!.searchBusStationAsyn() // 异步搜索公交站信息
        // Both the empty view and the list are hidden while the search is pending;
        // onBusStationSearched makes exactly one of them visible.
        lfeaa_ftax_ittfna.visibility = View.GONE
        xrmhu_lpvilnw_fhhr_hnyfgx.visibility = View.GONE

    }

    var number = 0
    /**
     * The second argument is not read; only a null result counts as failure, and a non-null result
     * with no usable stations shows the empty view.
     */
    override fun onBusStationSearched(result: BusStationResult?, i: Int) {
        number = 0
        if (result != null) {
            val busStations = result.busStations
            if (homeBusStationList.size>0)
             // The same list object is cleared and refilled, then passed to the adapter again.
             homeBusStationList.clear()
            for (busStation in busStations) {
                // Stations whose name begins with the prefix checked here are skipped, and "(公交站)"
                // is stripped from the remaining names.
                if (busStation.busStationName.startsWith("招呼站")) {
                    continue
                }
                val busLines= mutableListOf<BusLineBean>()
                val cityCode = busStation.cityCode
                val busStationBean = BusStationBean()
                busStationBean.busStationName =
                    busStation.busStationName.replace("(公交站)", "")
                busStationBean.busStationId = busStation.busStationId
                for (busLineItem in busStation.busLineItems) {
                    // Lines missing an origin or terminal are dropped, and a station with no lines
                    // left is not listed. Example: 10 results with one skipped by name and two
                    // left with no valid lines give 7 rows.
                    if (busLineItem.originatingStation.isNullOrEmpty()) continue
                    if (busLineItem.terminalStation.isNullOrEmpty()) continue
                    busLines.add(
                        BusLineBean(busLineItem.busLineName,
                            busLineItem.busLineId,
                            busLineItem.originatingStation,
                            busLineItem.terminalStation,
                            cityCode, CityStore.currenCity)
                    )
                }
                busStationBean.mutableList=busLines
                if (busLines.size>0){
                    homeBusStationList.add(busStationBean)
                }

            }
            if (homeBusStationList.isEmpty()) {
                lfeaa_ftax_ittfna.visibility = View.VISIBLE
                xrmhu_lpvilnw_fhhr_hnyfgx.visibility = View.GONE
            }else{
                lfeaa_ftax_ittfna.visibility = View.GONE
                xrmhu_lpvilnw_fhhr_hnyfgx.visibility = View.VISIBLE
            }
            homeBusStationAdapter.setNewInstance(homeBusStationList)
            homeBusStationAdapter.notifyDataSetChanged()
        } else {
            ToastUtil.showShort("对不起，没有搜索到相关数据！")
            lfeaa_ftax_ittfna.visibility = View.VISIBLE
            xrmhu_lpvilnw_fhhr_hnyfgx.visibility = View.GONE
        }
        //关闭加载框
        oqtrx_ibuto_wcmq.post {
            if (loadingDialog?.isShowing==true){
                loadingDialog?.dismiss()
            }
        }
    }
    /**
     * Set.add returns false for an id already seen, so only the first line with each busLineId is
     * kept; the survivors are then shuffled. Example: ids a, b, a, c give a, b, c in random order.
     */
    fun removeDuplicatesById(list: MutableList<BusLineBean>): MutableList<BusLineBean> {
        val seenIds = mutableSetOf<Any?>()
        return list.filter { seenIds.add(it.busLineId) }.shuffled().toMutableList()
    }
}
