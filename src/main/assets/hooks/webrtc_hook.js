// Garnodex WebRTC hook. PrimaryStreamWebView injects it at every page start and finish; it installs once per page.
// It defines window.GarnodexController for the app's sync calls and wraps getUserMedia so that the camera follows the
// app's facing and the BRB pause blanks the video.
(function () {
    if (window.GarnodexController) {
        return;
    }
    var bridge = window.GarnodexNativeBridge || window.AndroidNativeBridge || null;
    var state = {
        brb: bridge ? bridge.isPrivacyPauseActive() : false,
        facing: bridge ? bridge.getCameraFacing() : 'front',
        overlayVisible: bridge ? bridge.isOverlayVisible() : true,
        overlayVolume: bridge ? bridge.getOverlayVolume() : 1
    };
    var streams = [];

    function log(message) {
        if (bridge) {
            bridge.log(message);
        }
    }

    function setVideoEnabled(stream, enabled) {
        stream.getVideoTracks().forEach(function (track) {
            track.enabled = enabled;
        });
    }

    window.GarnodexController = {
        setBRBMode: function (active) {
            state.brb = !!active;
            streams.forEach(function (stream) {
                setVideoEnabled(stream, !state.brb);
            });
            log('BRB ' + (state.brb ? 'on' : 'off'));
        },
        setCameraFacing: function (facing) {
            state.facing = facing;
            log('Camera facing: ' + facing);
        },
        setOverlayVisibility: function (visible) {
            state.overlayVisible = !!visible;
            log('Overlay ' + (state.overlayVisible ? 'shown' : 'hidden'));
        },
        setOverlayVolume: function (volume) {
            state.overlayVolume = volume;
            log('Overlay volume: ' + volume);
        }
    };

    var media = navigator.mediaDevices;
    if (media && media.getUserMedia) {
        var getUserMedia = media.getUserMedia.bind(media);
        media.getUserMedia = function (constraints) {
            if (bridge) {
                bridge.onWebRTCStreamRequested(JSON.stringify(constraints));
            }
            var request = constraints || {};
            if (request.video && state.facing !== 'off') {
                var video = typeof request.video === 'object' ? Object.assign({}, request.video) : {};
                video.facingMode = state.facing === 'back' ? 'environment' : 'user';
                request = Object.assign({}, request, { video: video });
            }
            return getUserMedia(request).then(function (stream) {
                streams.push(stream);
                if (state.brb) {
                    setVideoEnabled(stream, false);
                }
                log('Stream opened with ' + stream.getVideoTracks().length + ' video track(s)');
                return stream;
            });
        };
    }
    log('WebRTC hook installed');
})();
