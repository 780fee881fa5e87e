/*
 * Declares a subclass that inherits PhoneConnectionService behaviour unchanged.
 */
package com.belrozo.zauto.service

class PtPhoneConnectionService : PhoneConnectionService()
