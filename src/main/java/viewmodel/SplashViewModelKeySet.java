/*
 * Supplies the fully qualified SplashViewModel class name as an entry for Hilt's view model key
 * set. get returns that name through keyValue, and the holder class keeps a single shared instance
 * built with the int constructor.
 */
package viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class SplashViewModelKeySet implements Factory {
  public SplashViewModelKeySet() {
  }

  public static SplashViewModelKeySet instance() {
    return SplashViewModelKeySetHolder.INSTANCE_HOLDER;
  }

  public static String keyName() {
    // Kept identical to the StringKey in the binding module, so both entries name the same view
    // model.
    return "com.talrevio.sjyhtx.ui.viewmodels.SplashViewModel";
  }

  public String keyValue() {
    return keyName();
  }

  @Override
  public Object get() {
    return keyValue();
  }

  public SplashViewModelKeySet(int i) {
  }

  public static final class SplashViewModelKeySetHolder {
    public static final SplashViewModelKeySet INSTANCE_HOLDER = new SplashViewModelKeySet(0);

    public static SplashViewModelKeySet getInstance() {
      return INSTANCE_HOLDER;
    }
  }
}
