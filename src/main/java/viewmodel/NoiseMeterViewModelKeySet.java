/*
 * Supplies the fully qualified NoiseMeterViewModel class name as an entry for Hilt's view model
 * key set. get returns that name through keyValue, and the holder class keeps a single shared
 * instance built with the int constructor.
 */
package viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class NoiseMeterViewModelKeySet implements Factory {
  public NoiseMeterViewModelKeySet() {
  }

  public static NoiseMeterViewModelKeySet instance() {
    return NoiseMeterViewModelKeySetHolder.INSTANCE_HOLDER;
  }

  public static String keyName() {
    // Kept identical to the StringKey on the binding module's map entry, so the key set entry and
    // the map entry name the same view model.
    return "com.talrevio.sjyhtx.ui.viewmodels.NoiseMeterViewModel";
  }

  public String keyValue() {
    return keyName();
  }

  @Override
  public Object get() {
    return keyValue();
  }

  public NoiseMeterViewModelKeySet(int i) {
  }

  public static final class NoiseMeterViewModelKeySetHolder {
    public static final NoiseMeterViewModelKeySet INSTANCE_HOLDER = new NoiseMeterViewModelKeySet(0);

    public static NoiseMeterViewModelKeySet getInstance() {
      return INSTANCE_HOLDER;
    }
  }
}
