/*
 * Registers the favorites feature in an AppDependencyContainer and reads it back.
 * registerDependencies adds a router, a presenter built from the favorites use case and that
 * router, and three screen class names, and the getters resolve them by tags built with the
 * "favorites" prefix. setDependencyContainer must run before registration or any getter, since all
 * of them use the lateinit container field. The use case and the screen title come from global
 * AppContainer state instead of the container.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.devicelist.FTFavouritesRouter
import com.mitenia.hybridft.presentation.favorites.fragment.FavoritesListScreen
import com.mitenia.hybridft.presentation.favorites.fragment.ManageFavoritesListScreen
import com.mitenia.hybridft.presentation.favorites.fragment.ManageFavoritesScreen
import com.mitenia.hybridft.presentation.favorites.presenter.FTFavouritesPresenter
import com.mitenia.hybridft.whitelabel.FavoriteConstants
import com.mitenia.usecaselib_android.features.favorites.usecase.FavoritesUseCaseInterface

class FavoriteModule : Module() {

    private val presenterTag = AppModule.getTag("favorites",
        FavoriteConstants.DependencyTag.presenter.tagname)

    private val routerTag = AppModule.getTag("favorites",
        FavoriteConstants.DependencyTag.router.tagname)

    /**
     * Lazy: it is resolved from presenterTag on first access only, and that result is returned
     * afterwards.
     */
    val favouritesPresenter: FTFavouritesPresenter by lazy {
        container.resolve(presenterTag) as FTFavouritesPresenter
    }

    /**
     * Walks the application's module chain on each call and throws if AppContainer.application is
     * null.
     */
    fun getFavoritesUseCaseInterface(): FavoritesUseCaseInterface {
        return AppContainer.application!!.appModule.ftUsecaseLibraryModule.favouritesModule.usecase
    }

    private val listTag =
        AppModule.getTag(
            "favorites",
            FavoriteConstants.DependencyTag.list.tagname
        )
    private val managefavoritesTag =
        AppModule.getTag(
            "favorites",
            FavoriteConstants.DependencyTag.manage_favorites.tagname
        )
    private val managefavoriteslistTag =
        AppModule.getTag(
            "favorites",
            FavoriteConstants.DependencyTag.manage_favorites_list.tagname
        )

    /**
     * Unlike the presenter, this is resolved anew on each call.
     */
    fun getFavouritesRouter(): FTFavouritesRouter {
        return container.resolve(routerTag) as FTFavouritesRouter
    }

    fun getFavoritesListScreen(): String {
        return container.resolve(listTag) as String
    }

    fun getManageFavoritesScreen(): String {
        return container.resolve(managefavoritesTag) as String
    }

    fun getManagefavoriteslistScreen(): String {
        return container.resolve(managefavoriteslistTag) as String
    }

    lateinit var container: AppDependencyContainer

    /**
     * The first container set stays; later calls have no effect.
     */
    fun setDependencyContainer(container: AppDependencyContainer) {
        if (!::container.isInitialized) {
            this.container = container
        }
    }

    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    override fun registerPresenter() {
        // Registered before the presenter, which resolves it by DependencyTag.favoriteRouter while
        // being built.
        container.register(
            DependencyTag.favoriteRouter,
            FTFavouritesRouter()
        )
        container.register(
            DependencyTag.favoritePresenter,
            FTFavouritesPresenter(
                AppContainer.application!!.appModule.ftUsecaseLibraryModule.favouritesModule.usecase,
                container.resolve(DependencyTag.favoriteRouter) as FTFavouritesRouter
            )
        )

    }

    fun registerScreens() {
        // Each screen is stored as its class's fully qualified name string.
        container.register(
            DependencyTag.ftfavoriteListScreen,
            FavoritesListScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftmanagefavoritesScreen,
            ManageFavoritesScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftmanagefavoriteslistScreen,
            ManageFavoritesListScreen::class.qualifiedName.toString()
        )
    }

    val title: String? get() {
        // The safe call returns null when no config data source is set.
        return AppContainer.ftConfigDataSource?.getScreenTitle("favorites")
    }

    override fun fetchInitialData() {
    }

}
