// Stand-in for the OM SDK service script that native sessions carry: it measures nothing.
var omidServiceLoaded = true;
