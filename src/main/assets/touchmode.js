/* Search one-box page: on each touch, tells the app (console) whether the touched element or one of
   its parents scrolls sideways. "$TransitionMode#transition:OK" hands the touch to the web view; any
   other value leaves it to the result list. */
document.addEventListener('touchstart', function (event) {
    var mode = 'NO';
    for (var el = event.target; el && el.nodeType === 1; el = el.parentNode) {
        var overflowX = window.getComputedStyle(el).overflowX;
        if ((overflowX === 'auto' || overflowX === 'scroll') && el.scrollWidth > el.clientWidth) {
            mode = 'OK';
            break;
        }
    }
    console.log('$TransitionMode#transition:' + mode);
}, true);
