/*
 * Gives screens the current user's profile by returning the LiveData of
 * ProfileRefresher.getUserProfile unchanged; it keeps no state but the refresher.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.kk.thermometer.data.entity.UserEntity;

import app.repository.ProfileRefresher;
import app.repository.Resource;

/**
 * The profile of the current user.
 */
public class ProfileViewModel extends ViewModel {
    public final ProfileRefresher profileRefresher;

    public ProfileViewModel(ProfileRefresher profileRefresher) {
        this.profileRefresher = profileRefresher;
    }

    /**
     * Each call goes to the refresher; no result is cached here.
     */
    public LiveData<Resource<UserEntity>> getUserInfo() {
        return profileRefresher.getUserProfile();
    }
}
