package com.valnotec.cmm.util.pgp;

// Empty marker class
class KeyProviderMarker {}
