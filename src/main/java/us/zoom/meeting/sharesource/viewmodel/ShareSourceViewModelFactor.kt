package us.zoom.meeting.sharesource.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase
import us.zoom.proguard.ShareSinkUseCase
import us.zoom.proguard.ShareSoundDataSource
import us.zoom.proguard.ShareSourceRepository

/**
 * ShareSourceViewModelFactor 是一个用于创建 ShareSourceViewModel 实例的工厂类。
 *
 * 该类实现了 Android 的 ViewModelProvider.Factory 接口，负责依赖注入和 ViewModel 的创建。
 *
 * @param fragmentActivity 当前的 FragmentActivity 实例，用于获取上下文。
 */
class ShareSourceViewModelFactor(
    fragmentActivity : FragmentActivity
) : ViewModelProvider.Factory {

    /**
     * ShareSourceDataSource 的实例，用于获取共享源数据。
     *
     * 采用延迟初始化方式，确保在首次使用时才创建实例。
     */
    private val shareSourceDataSource by lazy(mode = LazyThreadSafetyMode.NONE) {
        // NONE mode skips locking; the factory is only expected to be used from the main thread
        // that creates view models.
        ShareSourceDataSource(fragmentActivity)
    }

    /**
     * ShareSoundDataSource 的实例，用于获取共享音频数据。
     *
     * 采用延迟初始化方式，确保在首次使用时才创建实例。
     */
    private val normalShareSoundDataSource by lazy(mode = LazyThreadSafetyMode.NONE) {
        ShareSoundDataSource()
    }

    /**
     * ShareSourceRepository 的实例，用于管理共享源的数据访问。
     *
     * 采用延迟初始化方式，确保在首次使用时才创建实例。
     *
     * 该仓库由共享源数据源和普通共享音频数据源构造，
     * 并被传递给 ShareSinkUseCase 和 ShareSourceUseCase。
     */
    private val shareSourceRepository by lazy(mode = LazyThreadSafetyMode.NONE) {
        // Both use cases read through this single repository, so they share one data source pair
        // per factory.
        ShareSourceRepository(
            shareSourceDataSource,
            normalShareSoundDataSource
        )
    }

    /**
     * ShareSinkUseCase 的实例，用于处理共享汇的业务逻辑。
     *
     * 该用例通过依赖注入的方式，传入了 ShareSourceRepository 实例，以便访问共享源的数据。
     * 采用延迟初始化方式，确保在首次使用时才创建实例。
     *
     * 该实例在 ShareSourceViewModelFactor 创建 ShareSourceViewModel 时被传递。
     *
     * @see ShareSinkUseCase 共享汇的业务逻辑处理类。
     */
    private val shareSinkUseCase by lazy(mode = LazyThreadSafetyMode.NONE) {
        // Created together with the use case only when create is called, so a factory discarded by
        // the provider never builds them.
        ShareSinkUseCase(shareSourceRepository)
    }

    /**
     * ShareSourceUseCase 的实例，用于处理共享源的业务逻辑。
     *
     * 该用例通过依赖注入的方式，传入了 ShareSourceRepository 实例，以便访问共享源的数据。
     * 采用延迟初始化方式，确保在首次使用时才创建实例。
     *
     * 该实例在 ShareSourceViewModelFactor 创建 ShareSourceViewModel 时被传递，
     * 以确保 ViewModel 能够处理与共享源相关的业务逻辑。
     *
     * @see ShareSourceUseCase 共享源的业务逻辑处理类。
     */
    private val shareSourceUseCase by lazy(mode = LazyThreadSafetyMode.NONE) {
        ShareSourceUseCase(shareSourceRepository)
    }

    /**
     * 创建指定类型的 ViewModel 实例。
     *
     * 该方法是 ViewModelProvider.Factory 的实现，用于根据传入的 ViewModel 类型创建相应的实例。
     * 当前实现中，直接返回 ShareSourceViewModel 的实例，并传递所需的依赖项。
     *
     * @param modelClass 要创建的 ViewModel 的类类型。
     * @return 返回创建的 ViewModel 实例。
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is ignored and a ShareSourceViewModel is always returned, so this
        // factory must only be used for that type; any other class fails with a cast error at the
        // caller.
        @Suppress("UNCHECKED_CAST")
        return ShareSourceViewModel(
            shareSinkUseCase, shareSourceUseCase
        ) as T
    }
}
