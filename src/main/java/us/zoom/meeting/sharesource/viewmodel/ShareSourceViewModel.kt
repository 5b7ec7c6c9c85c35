package us.zoom.meeting.sharesource.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase
import us.zoom.proguard.Logger
import us.zoom.proguard.ShareSinkUseCase
import us.zoom.proguard.ShareSourceCallback
import us.zoom.proguard.ShareSourceCommunicatorService
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceHelper
import us.zoom.proguard.ShareSourceIntent
import us.zoom.proguard.ShareSourceListener
import us.zoom.proguard.ShareSourceRefreshIntent
import us.zoom.proguard.ShareSourceSelection
import us.zoom.proguard.ShareSourceStatusIntent
import us.zoom.proguard.ShareSourceSubscriptionList

/**
 * 共享源 ViewModel 类，负责管理和处理共享源的相关逻辑。
 *
 * 该类继承自 androidx.lifecycle.ViewModel，并实现了 ShareSourceCallback 和 ShareSourceListener 接口。
 * 它使用了 Kotlin 的协程来处理异步操作。
 *
 * @property shareSinkUseCase 共享汇用例。
 * @property shareSourceUseCase 共享源用例，处理共享源的管理逻辑。
 * @property shareSourceCommunicatorService 共享源通信服务，用于绑定和管理共享源通信。
 */
class ShareSourceViewModel constructor(
    private val shareSinkUseCase : ShareSinkUseCase,
    private val shareSourceUseCase : ShareSourceUseCase,
) : ViewModel(), ShareSourceCallback, ShareSourceListener {

    companion object {
        private const val TAG = "ShareSourceViewModel"

        /**
         * [ShareSourceViewModel] 扩展方法，用于获取共享源 ViewModel 实例。
         *
         * 使用 ShareSourceViewModelFactor 作为 ViewModel 的创建工厂。
         */
        internal fun FragmentActivity.getShareSourceViewModel(): ShareSourceViewModel {
            // The factory is only consulted when the activity's ViewModelStore holds no instance
            // yet; later calls return the existing view model and the new factory and its lazy
            // dependencies are discarded unused.
            return ViewModelProvider(
                this,
                ShareSourceViewModelFactor(this)
            ).get(ShareSourceViewModel::class.java)
        }
    }

    // PS: 以下代码不能调整顺序
    private var shareSourceCommunicatorService: ShareSourceCommunicatorService? = null

    /**
     * 存储推荐的共享源信息。
     *
     * 该状态流的变化会触发共享源状态意图和刷新意图的处理。
     */
    private val recommendedShareSubscriptionState = MutableStateFlow<ShareSourceSelection?>(null)

    /**
     * 共享订阅列表状态的内部可变状态流。
     *
     * 该状态流用于存储共享订阅列表的当前状态，类型为 [ShareSourceSubscriptionList]。
     */
    private val shareSourceListState = MutableStateFlow<ShareSourceSubscriptionList?>(null)
    private val shareSourceListFlow = shareSourceListState.asStateFlow()

    /**
     * 存储当前显示的共享源信息。
     *
     * 该状态流作为 [ShareSourceSelection] 类型的数据，同时提供只读的状态流和 LiveData。
     */
    private val displayShareSubscriptionState = MutableStateFlow<ShareSourceSelection?>(null)
    private val displayShareSubscriptionFlow = displayShareSubscriptionState.asStateFlow()

    private val displayShareSubscriptionLiveData = displayShareSubscriptionState.asLiveData()

    init {
        // Registered for as long as the view model lives; onCleared unregisters it.
        registerShareSourceListener(this)
        viewModelScope.launch {
            // 监听推荐的共享源变化，并发送状态意图和刷新意图
            recommendedShareSubscriptionState.collect {
                // The status intent is handled before the refresh so the refresh reads the display
                // selection after the recommendation has been applied.
                sendIntent(
                    ShareSourceStatusIntent.StartAsRecommended(it)
                )
                sendIntent(
                    ShareSourceRefreshIntent.OnRequiredAutoChanged
                )
            }
        }

        viewModelScope.launch {
            // 监听共享源列表变化，并发送刷新意图
            shareSourceListState.collect {
                sendIntent(
                    ShareSourceRefreshIntent.OnShareSourceListChanged
                )
            }
        }
        // Initialization runs after both collectors are launched, so list or recommendation
        // updates it causes are already observed.
        shareSourceUseCase.initialize()
    }

    fun attachToOwner(owner: FragmentActivity) {
        shareSourceUseCase.bindOwner(owner)
    }

    /**
     * 当共享源选择发生变化时调用的回调方法。
     *
     * 该方法接收一个 [ShareSourceSelection] 作为参数，
     * 并将处理逻辑委托给 [ShareSourceHelper.onShareSourceChanged] 函数。
     *
     * @param subscription 当前选择的共享源选择对象。
     */
    override fun onShareSourceChanged(subscription: ShareSourceSelection?) {
        // The view model passes itself, so the helper can route the change back through this
        // instance.
        ShareSourceHelper.onShareSourceChanged(this, subscription)
    }

    /**
     * 当共享源列表发生变化时被调用的回调函数。
     *
     * 该方法会在日志中记录当前共享源列表和新列表的变化，并更新状态变量
     * shareSourceListState 的值。
     *
     * @param list 新的共享源订阅列表，可能为 null。
     */
    override fun onShareSourceListChanged(list: ShareSourceSubscriptionList?) {
        Logger.e(
            TAG,
            "[onShareSourceListChanged] before:${shareSourceListState.value} -> new:${list}"
        )
        // Equal lists are ignored by the StateFlow, so an unchanged list triggers no refresh
        // intent.
        shareSourceListState.update { list }
    }

    /**
     * 注册共享源监听器
     *
     * 通过 [shareSourceUseCase] 注册监听器，接收共享源状态变化通知
     *
     * @param listener 共享源监听器，实现 [ShareSourceListener] 接口
     */
    override fun registerShareSourceListener(listener: ShareSourceListener) {
        shareSourceUseCase.registerShareSourceListener(listener)
    }

    /**
     * 绑定共享源通信服务
     *
     * 将 [ShareSourceCommunicatorService] 实例绑定到 [ShareSourceViewModel] 中，
     * 用于与共享源进行通信
     *
     * @param shareSourceCommunicatorService 共享源通信服务实例
     */
    internal fun bindShareSourceCommunicatorService(
        shareSourceCommunicatorService: ShareSourceCommunicatorService
    ) {
        Logger.e(TAG, "[bindShareSourceCommunicatorService]")
        // A second bind replaces the previous service without unbinding it; only the one held at
        // onCleared is unbound.
        this.shareSourceCommunicatorService = shareSourceCommunicatorService
    }

    /**
     * 发送意图处理方法
     *
     * 根据传入的意图类型，调用对应的处理方法。支持以下三种意图：
     * - [ShareSourceStatusIntent]：刷新共享源状态
     * - [ShareSourceControlIntent]：控制共享源
     * - [ShareSourceRefreshIntent]：刷新共享源
     *
     * @param intent 共享源意图
     */
    internal fun sendIntent(intent: ShareSourceIntent) {
        Logger.e(TAG, "[sendIntent] intent:$intent")
        // The when has no else branch, so a new intent kind that is none of these three is
        // silently ignored.
        when (intent) {
            is ShareSourceStatusIntent -> handleShareSourceStatusChangedIntent(intent)
            is ShareSourceControlIntent -> handleShareSourceControlIntent(intent)
            is ShareSourceRefreshIntent -> handleRefreshDisplayShareSourceIntent(intent)
        }
    }

    /**
     * 取消注册共享源监听器
     *
     * 通过 [shareSourceUseCase] 取消注册监听器，不再接收共享源状态变化通知
     *
     * @param listener 共享源监听器，实现 [ShareSourceListener] 接口
     */
    override fun unregisterShareSourceListener(listener: ShareSourceListener) {
        shareSourceUseCase.unregisterShareSourceListener(listener)
    }

    /**
     * 处理共享源状态变化的意图
     *
     * 根据 [ShareSourceStatusIntent] 中的数据，调用 [ShareSourceUseCase.handleShareSourceStatusChangedIntent]
     * 方法更新共享源状态
     *
     * PS: 会在 [sendIntent] 中被调用
     *
     * @param intent 共享源状态变化意图
     */
    private fun handleShareSourceStatusChangedIntent(
        intent: ShareSourceStatusIntent
    ) {
        Logger.e(TAG, "[${::handleShareSourceStatusChangedIntent.name}] intent:$intent")
        // The use case receives the current display selection, not the one carried by the intent,
        // so it can compare old and new; its answer becomes the display.
        processDisplayShareSubscriptionInfo(
            shareSourceUseCase.handleShareSourceStatusChangedIntent(
                displayShareSubscriptionState.value,
                intent
            )
        )
    }

    /**
     * 处理刷新显示共享源的意图
     *
     * 根据 [ShareSourceRefreshIntent] 中的数据，调用 [ShareSourceUseCase.refreshDisplayShareSource]
     * 方法刷新共享源，并处理结果
     *
     * PS: 会在 [sendIntent] 中被调用
     *
     * @param intent 刷新共享源意图
     */
    private fun handleRefreshDisplayShareSourceIntent(
        intent: ShareSourceRefreshIntent
    ) {
        Logger.e(TAG, "[handleRefreshDisplayShareSourceIntent] intent:$intent")
        // The refresh result is fed back as a status intent, so a refresh always ends in a status
        // update against the same display value.
        handleShareSourceStatusChangedIntent(
            shareSourceUseCase.refreshDisplayShareSource(
                displayShareSubscriptionState.value,
                intent
            )
        )
    }

    /**
     * 处理共享源控制意图
     *
     * 根据 [ShareSourceControlIntent] 中的数据，调用 [ShareSourceUseCase.controlShareSource]
     * 方法控制共享源，并处理结果
     *
     * PS: 会在 [sendIntent] 中被调用
     *
     * @param intent 共享源控制意图
     */
    private fun handleShareSourceControlIntent(
        intent: ShareSourceControlIntent
    ) {
        Logger.e(TAG, "[${::handleShareSourceControlIntent.name}] intent:$intent")
        // Each control intent starts a new collector; earlier ones are not cancelled and keep
        // writing the recommendation until their flows complete.
        processRecommendedShareSubscriptionInfo(shareSourceUseCase.controlShareSource(intent))
    }

    /**
     * 处理显示共享源订阅信息
     *
     * 收集共享源订阅信息并更新到 [displayShareSubscriptionState] 中，
     * [displayShareSubscriptionLiveData] 随之更新
     *
     * @param flow 共享源订阅信息 Flow
     */
    private fun processDisplayShareSubscriptionInfo(flow: Flow<ShareSourceSelection>) {
        // Collection lives until the flow completes or the view model is cleared; repeated calls
        // add concurrent collectors and the last emitted value wins. It starts at once, so the
        // refresh that follows a status intent reads the display that intent set.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Selections are non-null here, so once a value is collected the display state never
            // returns to null through this path.
            flow.collect { selection ->
                displayShareSubscriptionState.update { selection }
            }
        }
    }

    /**
     * 处理推荐的共享源订阅信息
     *
     * 收集共享源订阅信息并更新到 [recommendedShareSubscriptionState] 中
     *
     * @param flow 共享源订阅信息
     */
    private fun processRecommendedShareSubscriptionInfo(flow: Flow<ShareSourceSelection>) {
        viewModelScope.launch {
            // Each emission that differs from the current value re-runs the recommendation
            // collector, sending both a status and a refresh intent.
            flow.collect { selection ->
                recommendedShareSubscriptionState.update { selection }
            }
        }
    }

    internal fun getShareSourceListFlow() = shareSourceListFlow

    /**
     * 获取当前共享订阅列表。
     *
     * @return 当前共享订阅列表的可选状态，如果列表不存在则为 null。
     */
    fun getCurrentShareSubscriptionList() = shareSourceListState.value.also {
        Logger.e(TAG, "[getCurrentShareSubscriptionList] list:$it")
    }

    /**
     * 获取当前显示的共享订阅状态流。
     *
     * @return 返回当前显示的共享订阅状态流，流中的值在没有共享订阅时为 null。
     */
    internal fun getDisplayShareSubscriptionFlow() = displayShareSubscriptionFlow

    /**
     * 当共享订阅源自动发生变化时调用的回调函数。
     *
     * 该函数会在收到新的共享订阅信息时触发，更新推荐的共享订阅状态。
     *
     * @param change 新的共享订阅选择，包含有关共享源的信息。
     */
    override fun onShareSourceRequiredAutoChanged(change: ShareSourceSelection?) {
        Logger.e(
            TAG,
            "[${::onShareSourceRequiredAutoChanged.name}] before:${recommendedShareSubscriptionState.value} -> new:$change"
        )
        // Setting the same selection again is a no-op, so no intents are sent for a repeated
        // change.
        recommendedShareSubscriptionState.update { change }
    }

    fun getDisplayShareSubscription() = displayShareSubscriptionState.value

    fun getDisplayShareSubscriptionLiveData() = displayShareSubscriptionLiveData

    /**
     * 清除 ViewModel 时调用的回调函数。
     *
     * 该函数会在 ViewModel 被清除前调用，进行一些资源的清理工作。
     * - 以当前对象调用 [unregisterShareSourceListener]。
     * - 调用 [ShareSourceUseCase.release] 方法进行共享源的资源清理。
     * - 如果 [shareSourceCommunicatorService] 不为 null，则调用其 unbind() 方法。
     * - 将 [shareSourceCommunicatorService] 设置为 null，以释放引用。
     */
    override fun onCleared() {
        // This runs before release so the use case still accepts the call.
        unregisterShareSourceListener(this)
        shareSourceUseCase.release()
        // The service is unbound before the reference is dropped, so a bound service is never
        // leaked by clearing the field first.
        shareSourceCommunicatorService?.unbind()
        shareSourceCommunicatorService = null
        // viewModelScope is cancelled during clearing, which stops every collector launched above.
        super.onCleared()
    }
}
