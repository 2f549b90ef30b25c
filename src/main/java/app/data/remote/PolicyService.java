package app.data.remote;

import app.model.Resource;

import i.a.f_2;

public interface PolicyService {
  /**
   * The access token is passed explicitly, not read from the session.
   */
  f_2<Resource<Void>> agreePolicy(long policyId, String accessToken);
}
