/*
 * Dagger factory that makes a new NoiseMeterViewModel on every get, taking a NoiseRepository from
 * its provider each time; create wraps a provider, and provideViewModel builds directly from an
 * instance.
 */
package viewmodel;

import com.talrevio.sjyhtx.ui.viewmodels.NoiseMeterViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import repository.NoiseRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class NoiseMeterViewModelFactory implements Factory<NoiseMeterViewModel> {
  public final Provider<NoiseRepository> repositoryProvider;

  public NoiseMeterViewModelFactory(Provider<NoiseRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static NoiseMeterViewModelFactory create(
      Provider<NoiseRepository> repositoryProvider) {
    return new NoiseMeterViewModelFactory(repositoryProvider);
  }

  public static NoiseMeterViewModel provideViewModel(NoiseRepository repository) {
    return new NoiseMeterViewModel(repository);
  }

  @Override
  public NoiseMeterViewModel get() {
    // No instance is kept here, so whether the repository is shared depends on how its provider is
    // bound.
    return provideViewModel(repositoryProvider.get());
  }
}
