/*
 * Dagger factory that makes a new SplashViewModel on every get, taking a UserPreferencesStore from
 * its provider each time; create wraps a provider, and provideViewModel builds directly from an
 * instance for callers that already hold one.
 */
package viewmodel;

import com.talrevio.sjyhtx.ui.viewmodels.SplashViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import preferences.UserPreferencesStore;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SplashViewModelFactory implements Factory<SplashViewModel> {
  public final Provider<UserPreferencesStore> userPreferencesStoreProvider;

  public SplashViewModelFactory(
      Provider<UserPreferencesStore> userPreferencesStoreProvider) {
    this.userPreferencesStoreProvider = userPreferencesStoreProvider;
  }

  public static SplashViewModelFactory create(
      Provider<UserPreferencesStore> userPreferencesStoreProvider) {
    return new SplashViewModelFactory(userPreferencesStoreProvider);
  }

  public static SplashViewModel provideViewModel(UserPreferencesStore userPreferencesStore) {
    return new SplashViewModel(userPreferencesStore);
  }

  @Override
  public SplashViewModel get() {
    // No instance is kept here, so whether the store is shared depends on how its provider is
    // bound.
    return provideViewModel(userPreferencesStoreProvider.get());
  }
}
