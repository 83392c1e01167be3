/*
 * Registers SplashViewModel with Hilt in two parts. A provides method in the activity-retained
 * component adds the class name to the key set, and a binds method in the view model component
 * puts the view model into the ViewModel map under that same string. Renaming one side without the
 * other breaks the pairing.
 */
package viewmodel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import androidx.lifecycle.ViewModel;

import com.talrevio.sjyhtx.ui.viewmodels.SplashViewModel;

@OriginatingElement(
    topLevelClass = SplashViewModel.class
)
public final class SplashViewModelModule {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class SplashViewModelKeyModule {
    @Provides
    @HiltViewModelMap.KeySet
    @IntoSet
    public static String viewModelKey() {
      // Reads the name from the key set class rather than repeating the literal.
      return SplashViewModelKeySet.keyName();
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class SplashViewModelBindingModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.talrevio.sjyhtx.ui.viewmodels.SplashViewModel")
    public abstract ViewModel bindViewModel(SplashViewModel viewModel);
  }
}
